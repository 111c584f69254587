/*
 * Tracks a current state plus a history stack, and subclasses decide through shouldPush whether a
 * new state is recorded or only handed to applyState. setState and popState both call that hook,
 * and when it declines they restore the previous current state, so a declined state is visible
 * only inside applyState. The constructor calls createInitialState, so that override runs before
 * the subclass's own field initializers and constructor body and must not depend on them.
 */
package com.seltezo.hdcamera.foundation.state;

import java.util.Stack;

public abstract class StateStack<T extends State> {
    // pushed states, starting with the initial state
    private Stack<T> history = new Stack<>();
    private volatile T current;

    public StateStack() {
        current = createInitialState();
        history.add(current);
    }

    public synchronized void setState(T state) {
        if (state == current) {
            return;
        }

        T prev = current;
        // current is assigned before shouldPush and applyState are called, so a getState from the
        // same thread inside those hooks already returns the new state.
        current = state;
        if (shouldPush(history, state)) {
            history.push(state);
        } else {
            // notify stack about the applied state
            applyState(history, state);
            // reset state
            current = prev;
        }
    }

    public synchronized T getState() {
        return current;
    }

    public synchronized StateStack popState() {
        if (history.size() > 1) {
            T prev = current;
            // Drops the top entry, which matches current after a push, then takes the entry below
            // as the new current. For history [A, B] this leaves the history empty and current A,
            // and shouldPush then sees that empty stack.
            history.pop();
            current = history.pop();
            if (shouldPush(history, current)) {
                history.push(current);
                return this;
            } else {
                applyState(history, current);
                // Pushing both entries back rebuilds the stack exactly as it was before the pop,
                // so a declined pop changes nothing except for the applyState call.
                history.push(current);
                current = prev;
                history.push(current);
                return this;
            }
        } else
            return this;
    }

    public boolean runIfCurrent(Runnable runnable, T state) {
        if (state == current) {
            runnable.run();
            return true;
        } else {
            return false;
        }
    }

    public boolean runIfNotCurrent(Runnable runnable, T state) {
        if (state != current) {
            runnable.run();
            return true;
        } else
            return false;
    }

    public boolean runIfMatches(Runnable runnable, StackChecker checker) {
        if (checker == null) {
            runnable.run();
            return true;
        } else if (checker.validateStack(history)) {
            runnable.run();
            return true;
        } else {
            return false;
        }
    }

    // customize logic when pushing a new value
    public abstract boolean shouldPush(Stack<T> history, T state);

    // customize logic when pushing a new value, even though it won't be pushed
    public abstract void applyState(Stack<T> history, T state);

    // initial state
    public abstract T createInitialState();
}

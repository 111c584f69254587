/*
 * Keeps a history stack of screens whose top is the current screen, seeded with the screen from
 * createInitial. Subclasses decide through canEnter whether a move is allowed and receive
 * onBlocked when it is not, in which case both current and the stack are put back as they were.
 * The run helpers execute a task only when the current screen matches, differs, or a condition on
 * the stack holds.
 */
package com.seltezo.hdcamera.foundation.frame.navigation;

import java.util.Stack;

public abstract class NavigationStack<T extends Screen> {

    private Stack<T> stack;
    /**
     * Volatile so the unsynchronized run helpers read the latest screen.
     */
    private volatile T current;


    /**
     * createInitial runs inside this constructor, before any subclass field initializers.
     */
    public NavigationStack() {
        stack = new Stack<>();
        current = createInitial();
        stack.add(current);
    }

    public abstract T createInitial();

    public abstract boolean canEnter(Stack<T> deep, T next);

    public abstract void onBlocked(Stack<T> deep, T entry);

    /**
     * Passing the current instance again does nothing. Current is switched before canEnter, so a
     * callback that reads getCurrent sees the target, and it is restored if the move is refused.
     */
    public synchronized void navigateTo(T entry) {

        if (entry == current) return;

        T currentBackup = current;
        current = entry;

        if (canEnter(stack, entry))
            stack.push(entry);
        else {
            onBlocked(stack, entry);
            current = currentBackup;
        }
    }

    public synchronized T getCurrent() {
        return current;
    }

    /**
     * Never pops the last entry, so the initial screen always stays. A refused return re-pushes
     * the popped screen. Returns this for chaining.
     */
    public synchronized NavigationStack back() {

        if (stack.size() > 1) {

            T currentBackup = current;
            stack.pop();
            current = stack.peek();
            if (!canEnter(stack, current)) {
                onBlocked(stack, current);
                current = currentBackup;
                stack.push(current);
            }
        }

        return this;
    }

    /**
     * Compares by identity, not equals.
     */
    public boolean runIfCurrent(Runnable runnable, T state) {

        if (state == current) {
            runnable.run();
            return true;
        }

        return false;
    }

    public boolean runIfNotCurrent(Runnable runnable, T state) {

        if (state != current) {
            runnable.run();
            return true;
        }

        return false;
    }

    /**
     * A null condition always runs the task.
     */
    public boolean runIfAllowed(Runnable runnable, StackCondition condition) {

        if (condition == null) {
            runnable.run();
            return true;
        }

        if (condition.isAllowed(stack)) {
            runnable.run();
            return true;
        }

        return false;
    }

}

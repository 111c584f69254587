package com.seltezo.hdcamera.foundation.frame.state

import java.util.Stack

/**
 * A stack of states starting at startState(). Navigating to a state already on the stack goes back to it; any other
 * state is pushed. A change the subclass refuses is undone and reported as failed.
 */
abstract class AbsStateMachine<T> {
    private val stateStack = Stack<T>()

    protected abstract fun startState(): T

    protected abstract fun onStateChanged(stateStack: Stack<T>, currentState: T): Boolean

    protected abstract fun onStateChangeFailed(stateStack: Stack<T>, illegalState: T)

    @Synchronized
    fun getCurrent(): T {
        if (stateStack.isEmpty()) stateStack.push(startState())
        return stateStack.peek()
    }

    @Synchronized
    fun navigateTo(state: T) {
        getCurrent()
        val before = Stack<T>().apply { addAll(stateStack) }
        if (stateStack.contains(state)) {
            while (stateStack.peek() != state) stateStack.pop()
        } else {
            stateStack.push(state)
        }
        if (!onStateChanged(stateStack, state)) {
            stateStack.clear()
            stateStack.addAll(before)
            onStateChangeFailed(stateStack, state)
        }
    }

    // Runs the runnable only while the machine is in the given state
    fun runIfCurrent(runnable: Runnable, state: T) {
        if (getCurrent() == state) runnable.run()
    }
}

package com.seltezo.hdcamera.foundation.frame.state

import com.seltezo.hdcamera.foundation.state.State
import com.seltezo.hdcamera.foundation.state.StateStack
import java.util.Stack

/**
 * A StateStack under the names the recorder uses: it starts at startState(); a state onStateChanged accepts is pushed,
 * one it refuses is reported to onStateChangeFailed and the current state stays.
 */
abstract class AbsStateMachine<T : State> : StateStack<T>() {

    protected abstract fun startState(): T

    protected abstract fun onStateChanged(stateStack: Stack<T>, currentState: T): Boolean

    protected abstract fun onStateChangeFailed(stateStack: Stack<T>, illegalState: T)

    override fun createInitialState(): T = startState()

    override fun shouldPush(history: Stack<T>, state: T): Boolean = onStateChanged(history, state)

    override fun applyState(history: Stack<T>, state: T) = onStateChangeFailed(history, state)

    fun getCurrent(): T = state

    fun navigateTo(state: T) = setState(state)
}

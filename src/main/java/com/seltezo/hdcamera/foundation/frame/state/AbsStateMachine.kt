package com.seltezo.hdcamera.foundation.frame.state

import com.seltezo.hdcamera.foundation.frame.navigation.NavigationStack
import com.seltezo.hdcamera.foundation.frame.navigation.Screen
import java.util.Stack

/** A NavigationStack of states starting at startState(); a change the subclass refuses is undone and reported. */
abstract class AbsStateMachine<T : Screen> : NavigationStack<T>() {
    protected abstract fun startState(): T

    protected abstract fun onStateChanged(stateStack: Stack<T>, currentState: T): Boolean

    protected abstract fun onStateChangeFailed(stateStack: Stack<T>, illegalState: T)

    override fun createInitial(): T = startState()

    override fun canEnter(deep: Stack<T>, next: T): Boolean = onStateChanged(deep, next)

    override fun onBlocked(deep: Stack<T>, entry: T) = onStateChangeFailed(deep, entry)
}

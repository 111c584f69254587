/*
 * A function object that creates a new StateManager.Global on every call, whether through invoke
 * or createGlobalState.
 */
package com.seltezo.hdcamera.config

internal object GlobalStateFactory : () -> StateManager.Global {

    override fun invoke(): StateManager.Global {
        return createGlobalState()
    }

    fun createGlobalState(): StateManager.Global {
        return StateManager.Global()
    }

}

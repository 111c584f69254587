/*
 * A function object that builds a new StateManager.Recorder on each call, through either invoke or
 * createRecorderState.
 */
package com.seltezo.hdcamera.config

internal object RecorderStateFactory : () -> StateManager.Recorder {

    override fun invoke(): StateManager.Recorder {
        return createRecorderState()
    }

    fun createRecorderState(): StateManager.Recorder {
        return StateManager.Recorder()
    }

}

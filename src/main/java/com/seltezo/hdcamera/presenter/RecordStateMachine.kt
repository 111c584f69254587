/*
 * A recording state machine that starts in IDLE and accepts every state change by returning true.
 * It does nothing when a change fails.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.frame.state.AbsStateMachine
import java.util.Stack

class RecordStateMachine : AbsStateMachine<RecordState>() {

    override fun onStateChangeFailed(stateStack: Stack<RecordState>, illegalState: RecordState) {

    }

    override fun onStateChanged(stateStack: Stack<RecordState>, currentState: RecordState): Boolean {

        return true
    }

    override fun startState(): RecordState {
        return RecordState.IDLE
    }

}

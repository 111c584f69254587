package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.state.State

// States of a recording: waiting, recording, writing the file
enum class RecordState : State {
    IDLE, RECORDING, SAVING
}

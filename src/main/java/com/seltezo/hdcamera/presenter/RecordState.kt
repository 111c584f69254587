package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.frame.navigation.Screen

// States of a recording: waiting, recording, writing the file
enum class RecordState : Screen {
    IDLE, RECORDING, SAVING
}

package com.seltezo.hdcamera.presenter

// States of a recording: waiting, recording, writing the file
enum class RecordState {
    IDLE, RECORDING, SAVING
}

package com.seltezo.hdcamera.media

// States of a video recording: idle, waiting for the encoder, recording, cancelled, failed.
enum class RecordState {
    IDLE,
    WAIT,
    RECORD,
    CANCEL,
    FAIL
}

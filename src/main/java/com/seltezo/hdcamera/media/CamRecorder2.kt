package com.seltezo.hdcamera.media

// The part of a recorder the motion sensor reaches: focus again after the phone moved
interface CamRecorder2 {
    fun focus()
}

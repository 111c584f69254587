package com.seltezo.hdcamera.foundation.util

/**
 * Countdown listener. onTick receives the current value as text, and onFinish marks the end.
 */
interface ICountDownTimer {
    fun onTick(value: String)
    fun onFinish()
}

/*
 * Runnable whose run method does nothing, behaving the same as EmptyTask2.
 */
package com.seltezo.hdcamera.config

object NoOpTask2 : Runnable {
    override fun run() {
    }
}

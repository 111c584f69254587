/*
 * Runnable whose run method does nothing at all when executed.
 */
package com.seltezo.hdcamera.config

object EmptyTask2 : Runnable {
    override fun run() {
    }
}

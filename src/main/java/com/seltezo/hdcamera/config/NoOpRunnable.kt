/*
 * Runnable singleton whose run method returns immediately without doing anything.
 */
package com.seltezo.hdcamera.config

object NoOpRunnable : Runnable {
    override fun run() {
        // 空实现
    }
}

/*
 * A shared Runnable singleton whose run does nothing when executed.
 */
package com.seltezo.hdcamera.config

object IdleRunnable : Runnable {
    override fun run() {
        // 空实现
    }
}

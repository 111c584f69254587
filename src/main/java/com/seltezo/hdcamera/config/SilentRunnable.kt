/*
 * Runnable singleton that deliberately performs no work when run.
 */
package com.seltezo.hdcamera.config

object SilentRunnable : Runnable {
    override fun run() {
        // 空实现
    }
}

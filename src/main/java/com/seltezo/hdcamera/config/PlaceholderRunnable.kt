/*
 * Runnable singleton with an empty run, usable wherever a Runnable is required.
 */
package com.seltezo.hdcamera.config

object PlaceholderRunnable : Runnable {
    override fun run() {
        // 空实现
    }
}

/*
 * Runnable that passes a fractional progress to the helper's listener as a truncated percent, so
 * 0.456 becomes 45.
 */
package com.seltezo.hdcamera.media

internal class ProgressNotifier(private val owner: ProcessHelperProgressListener, private val progress: Float) : Runnable {
    override fun run() {
        owner.processHelper.processVideoListener?.onProcessProgress((progress * 100f).toInt())
    }
}

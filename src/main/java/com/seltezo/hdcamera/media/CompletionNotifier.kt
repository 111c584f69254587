/*
 * Runnable that reports success, with the output path, to the helper's listener if one is set.
 */
package com.seltezo.hdcamera.media

internal class CompletionNotifier(private val owner: ProcessHelperProgressListener) : Runnable {
    override fun run() {
        owner.processHelper.processVideoListener?.onProcessSuccess(owner.processHelper.outputPath)
    }
}

/*
 * Deletes the file or directory at the fragment's video path, if it exists; the path is read when
 * the runnable runs.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.util.FileUtils

internal class DismissRunnable(val owner: DismissClickListener) : Runnable{
    override fun run() {
        if (FileUtils.fileExists(owner.fragment.videoPath)) {
            FileUtils.deleteRecursively(owner.fragment.videoPath)
        }
    }
}

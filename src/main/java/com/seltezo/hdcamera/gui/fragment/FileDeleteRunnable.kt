/*
 * Runnable that recursively deletes the given path through FileUtils when run.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.util.FileUtils

internal class FileDeleteRunnable(private val path: String): Runnable {
    override fun run() {
        FileUtils.deleteRecursively(path)
    }

}

/*
 * Deletes from disk every file whose path is a value in the preview fragment's bitmap path map,
 * skipping paths with no file.
 */
package com.seltezo.hdcamera.gui.fragment

import java.io.File

internal class DeleteTempFilesTask(private val photoPreviewFragment: PhotoPreviewFragment?) : Runnable {

    override fun run() {
        for (path in photoPreviewFragment!!.bitmapPathMap.values) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }
    }
}

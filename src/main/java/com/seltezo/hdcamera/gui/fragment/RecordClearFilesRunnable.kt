/*
 * Recursively deletes every path in the fragment's mRecordVideos, then empties that list.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.util.FileUtils

internal class RecordClearFilesRunnable constructor(private val fragment: RecordFragment) : Runnable {

    override fun run() {
        for (file in fragment.mRecordVideos) {
            FileUtils.deleteRecursively(file)
        }
        fragment.mRecordVideos.clear()
    }
}

/*
 * Reads a manifest file as text, parses it into a DetailManifestBean stored on the owner adapter,
 * then signals the owner's handler.
 */
package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.foundation.api.beans.DetailManifestBean
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.FileUtils
import java.io.File

class FileReadTask(val owner: BeautyDetailAdapter, val file: File) : Runnable {

    override fun run() {
        val curData = FileUtils.readFileToString(file)
        owner.mManifestBean = ExtParser.fromJson(curData, DetailManifestBean::class.java)
        // The message's what field carries the owner's current focus index.
        owner.mHandler.sendEmptyMessage(owner.getFocusIndex())
    }
}

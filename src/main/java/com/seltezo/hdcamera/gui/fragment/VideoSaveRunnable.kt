/*
 * Moves the video at the fragment's videoPath into the public DCIM folder under a timestamped
 * name, then broadcasts a media-scanner request for it. The fragment's saving flag is cleared both
 * when the source is missing and after the move.
 */
package com.seltezo.hdcamera.gui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import java.io.File
import java.text.SimpleDateFormat

class VideoSaveRunnable internal constructor(private val fragment: VideoPreviewFragment) : Runnable {

    override fun run() {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        // The name has one-second resolution, so a numeric suffix is added when the file already
        // exists.
        val fileName = "CameraX_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis()) + ".mp4"
        var desFile = File(path, fileName)
        var index = 1
        while (desFile.exists()) {
            // For example, a clash with NAME.mp4 tries NAME_1.mp4, then NAME_2.mp4, until a free
            // name is found.
            desFile = File(path, fileName.removeSuffix(".mp4") + "_" + index++ + ".mp4")
        }
        if (!desFile.parentFile.exists()) {
            desFile.parentFile.mkdirs()
        }
        // The empty target is created before the source is checked, which is why it is deleted
        // again when the source is missing.
        if (!desFile.exists()) {
            desFile.createNewFile()
        }

        val oriFile = File(fragment.videoPath)
        if(!oriFile.exists()){
            desFile.delete()
            fragment.setSaving(false)
            return
        }

        // Move the recorded video into DCIM and let the media scanner pick it up
        FileUtils.copyFile(oriFile, desFile)
        // The source is deleted only after the copy call returns.
        FileUtils.deleteRecursively(oriFile)

        val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scannerIntent.data = Uri.fromFile(desFile)
        SystemUtils.getAppContext().sendBroadcast(scannerIntent)

        fragment.setSaving(false)
    }
}

/*
 * Copies the fragment's recorded video into the public DCIM folder under a timestamped name and
 * deletes the source. It then asks the media scanner to index the copy and posts its path as an
 * event. The result goes to the fragment's handler as a message whose what code is the fragment's
 * height on failure and its width on success.
 */
package com.seltezo.hdcamera.gui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.ImagePathEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import java.io.File
import java.text.SimpleDateFormat

internal class SaveVideoRunnable(val fragment : VideoPreviewFragment) : Runnable{
    override fun run() {
        val videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        // Names change only once per second, so two saves within the same second share a name, and
        // the file already there is not recreated.
        val videoName = "CameraX_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis()) + ".mp4"
        val videoFile = File(videoDir, videoName)
        if (!videoFile.parentFile.exists()) {
            videoFile.parentFile.mkdirs()
        }
        // This file is created before the source check, so on the failure path it is removed again.
        if (!videoFile.exists()) {
            videoFile.createNewFile()
        }
        val cameraFile = File(fragment.videoPath)
        if (!cameraFile.exists()) {
            videoFile.delete()
            fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.height, fragment.resources.getString(R.string.cax_save_video_failed)))
            return
        }
        FileUtils.copyFile(cameraFile, videoFile)
        // The source is deleted only after copyFile returns, so a copy that throws leaves the
        // recording in place.
        FileUtils.deleteRecursively(cameraFile)

        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(videoFile)
        SystemUtils.getAppContext().sendBroadcast(intent)
        fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.width, SystemUtils.getAppContext().getString(R.string.cax_save_video_success)))
        EventPoster.postEvent(ImagePathEvent(videoFile.absolutePath))
    }
}

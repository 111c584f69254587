package com.seltezo.hdcamera.media

import android.graphics.Bitmap
import com.core.glcore.util.FileUtil
import com.seltezo.hdcamera.foundation.util.CameraDirs
import java.io.File

data class VideoItem(
    var id: String,
    var createTime: Long,
    var videoPath: String? = null,
    var videoWidth: Int? = 0,
    var videoHeight: Int? = 0,
    var rotation: Int? = 0
) {
    var trackerPath: String? = null

    var duration: Long = 0

    var lookupIndex = 0

    var isCanceled = false

    var thumPath: String? = null

    @Transient
    var previewBitmap: Bitmap? = null

    var cameraMoveInfo: String? = null

    var objectMoveInfo: String? = null

    /**
     * 删除缓存目录中的录制信息
     */
    fun clear() {
        // Paths are rebuilt from id, so files at a videoPath set elsewhere are not deleted. This
        // also overwrites videoPath, thumPath and trackerPath.
        FileUtil.deleteFile(generateVideoPath())
        FileUtil.deleteFile(generateImagePath())
        FileUtil.deleteFile(generateTrackerPath())
    }

    // Deletes the files this item recorded, at the paths it holds
    fun deleteFiles() {
        videoPath?.let { FileUtil.deleteFile(it) }
        thumPath?.let { FileUtil.deleteFile(it) }
        trackerPath?.let { FileUtil.deleteFile(it) }
    }

    // A recording writes its video at the item's own path
    fun prepare() {
        generateVideoPath()
    }

    // The codec's clock, in whole seconds, is the item's length so far
    fun resetTimeSegment(seconds: Int) {
        duration = seconds * 1000L
    }

    // When the sound is saved: whether the item holds recorded time to finish, or nothing to keep
    fun update(): Boolean = duration > 0

    // Done when the codec has written the video file
    fun isAllDone(): Boolean = videoPath?.let { File(it).exists() } == true

    fun generateImagePath(): String {
        // Each generate call also stores the path it returns in the matching field.
        val path = CameraDirs.tempPath + File.separator + id + ".jpg"
        thumPath = path
        return path
    }

    fun generateVideoPath(): String {
        val path = CameraDirs.recordPath + File.separator + id + ".mp4"
        videoPath = path
        return path
    }

    fun generateTrackerPath(): String {
        val path = CameraDirs.recordPath + File.separator + id + ".json"
        trackerPath = path
        return path
    }

    companion object {

        var folderPath: String? = null

        fun setVideoDir(dir: String?) {
            folderPath = dir
        }

        fun create(): VideoItem = generateVideoItem()

        fun generateVideoItem(): VideoItem {
            // The id is the current time in milliseconds, so two items made within the same
            // millisecond get the same file names.
            val videoId = System.currentTimeMillis().toString()
            return VideoItem(videoId, System.currentTimeMillis())
        }
    }
}

package com.seltezo.hdcamera.media

// What a recorder tells about one recording; the short names the recorders use lead to the five events
interface RecorderCallback {
    fun onRecordStart(startTimeMs: Long)
    fun onRecording(recordTimeMs: Long)
    fun onRecordSucceed(videoItem: VideoItem)
    fun onRecordFail(e: Exception)
    fun onRecordCancel()

    fun startRecord() = onRecordStart(System.currentTimeMillis())
    fun onRecord(recordTimeMs: Long) = onRecording(recordTimeMs)
    fun completed(videoItem: VideoItem?) = if (videoItem != null) onRecordSucceed(videoItem) else onRecordCancel()
    fun onRecordFinish(videoItem: VideoItem) = onRecordSucceed(videoItem)
    fun errorCallback(e: Exception?) = onRecordFail(e ?: Exception("record failed"))
    fun onError(e: Exception) = onRecordFail(e)
    fun cancel() = onRecordCancel()
    fun onRecordStop() = onRecordCancel()
}

typealias RecordCallback = RecorderCallback

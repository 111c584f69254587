package com.seltezo.hdcamera.media.multimerge

// Hears how a merge of recorded clips goes: percent done, the end, or why it failed.
interface IMultiMergeListener {
    fun onProgress(progress: Int)
    fun onFinished()
    fun onError(msg: String)
}

/*
 * Turns the codec filter's record lifecycle events into updates of the shared
 * CameraRecordController fields (recordState, start time, duration, current video item) and into
 * callback calls, most of them posted to the main thread. Start and progress events fill the
 * timing fields. Stop, error and stop-failure each detach the preview input and codec filter from
 * the camera graph, save or delete the item's files, and call finishRecord, but only while
 * legacyCamera is non-null.
 */
package com.seltezo.hdcamera.media

import android.view.TextureView
import com.core.glcore.util.FileUtil
import com.core.glcore.util.JsonUtil
import com.momo.pipline.codec.MediaCodecFilter
import com.momo.pipline.codec.RecordErrors.RecordException
import com.seltezo.hdcamera.config.AppConfig.ConfigHolder
import com.seltezo.hdcamera.foundation.executor.ThreadPools

internal class RecordStateListener(
        private val recorder: CameraRecordController,
        private val callback: RecordCallback,
        private val textureView: TextureView
) : MediaCodecFilter.OnRecordStateListener {

    /**
     * The start time is stored as currentTimeJ / 1000, and only when a callback is set; for
     * example 1,000,000 becomes 1000, which onRecord later subtracts.
     */
    override fun onRecordStart(currentTimeJ: Long) {
        ConfigHolder.instance.statistics.logEvent(ConfigHolder.instance.recordStartEvent)
        recorder.recordState = RecordState.RECORD
        recorder.callback?.apply {
            recorder.recordStartTime = currentTimeJ / 1000
            ThreadPools.mainThread.post {
                recorder.callback?.onRecordStart(recorder.recordStartTime)
            }
        }
    }

    override fun onRecord(currentTimeJ: Long) {
        if (recorder.recordState != RecordState.CANCEL) {
            recorder.recordState = RecordState.RECORD
            recorder.callback?.apply {
                // For example, with a start of 1000 and currentTimeJ of 1,250,000, the duration is
                // 1250 - 1000 = 250.
                recorder.recordDuration = currentTimeJ / 1000 - recorder.recordStartTime
                if (recorder.currentVideoItem?.previewBitmap == null){
                    // The thumbnail is grabbed once, on the first tick at 200 or more, at one
                    // fifth of the view size (1080x1920 gives 216x384); once previewBitmap is set,
                    // later ticks skip this.
                    if (recorder.recordDuration >= 200) {
                        val previewBitmap = textureView.getBitmap(textureView.width/5,textureView.height/5)
                        recorder.currentVideoItem?.previewBitmap = previewBitmap
                    }
                }
                ThreadPools.mainThread.post {
                    recorder.callback?.onRecord(recorder.recordDuration)
                }
            }
        } else {
            // A cancel requested during recording takes effect here, on the next progress event:
            // the state goes back to RECORD and cancelRecord is called.
            recorder.recordState = RecordState.RECORD
            recorder.cancelRecord()
        }
    }

    override fun onRecordStop() {
        ConfigHolder.instance.statistics.logEvent(ConfigHolder.instance.recordStopEvent)
        recorder.legacyCamera?.let { legacyCamera ->
            recorder.previewInput?.parentFilter?.removeTarget(recorder.previewInput)
            recorder.previewInput?.parentFilter = null
            recorder.previewInput?.removeTarget(recorder.codecFilter)
            legacyCamera.removeFrameConsumer(recorder.codecFilter)
            try {
                // A kept item gets its duration and a JSON tracker file; a canceled item has its
                // files deleted instead.
                recorder.currentVideoItem?.let { videoItem ->
                    if (!videoItem.isCanceled) {
                        videoItem.duration = recorder.recordDuration
                        videoItem.generateTrackerPath()
                        FileUtil.writeString(videoItem.trackerPath, JsonUtil.getInstance().toJson(videoItem))
                    } else{
                        videoItem.deleteFiles()
                    }
                }
            } catch (e: Exception) {
                // On a failed write or delete, the error is posted and finishRecord runs, but the
                // state, timing fields and current item are left unchanged.
                ThreadPools.mainThread.post { recorder.callback?.onError(RecordException(e, RecordException.Stage.STOP)) }
                recorder.finishRecord()
                return
            }
            recorder.recordStartTime = -1
            recorder.recordDuration = -1
            recorder.callback?.apply {
                // RECORD means a normal stop, so onRecordFinish is called on this thread with the
                // item; any other state posts onRecordStop instead.
                if (recorder.recordState == RecordState.RECORD) {
                    recorder.callback?.onRecordFinish(recorder.currentVideoItem!!)
                } else {
                    ThreadPools.mainThread.post { recorder.callback?.onRecordStop() }
                }
                recorder.recordState = RecordState.IDLE
                recorder.currentVideoItem = null
            }
            recorder.finishRecord()
        }
    }

    override fun onError(e: Exception) {
        ConfigHolder.instance.statistics.logEvent(ConfigHolder.instance.recordFailEvent)
        recorder.legacyCamera?.let { legacyCamera ->
            recorder.previewInput?.parentFilter?.removeTarget(recorder.previewInput)
            recorder.previewInput?.parentFilter = null
            recorder.previewInput?.removeTarget(recorder.codecFilter)
            legacyCamera.removeFrameConsumer(recorder.codecFilter)
            recorder.recordStartTime = -1
            recorder.recordDuration = -1
            try {
                // File deletion and onError run on the calling thread; if either throws, that
                // second exception is posted instead and the reset below is skipped.
                recorder.currentVideoItem?.deleteFiles()
                recorder.callback?.onError(e)
            } catch (e1: Exception) {
                ThreadPools.mainThread.post { recorder.callback?.onError(e1) }
                recorder.finishRecord()
                return
            }
            // onRecordStop is posted even after onError. The state and item are reset only when a
            // callback is set.
            recorder.callback?.apply {
                ThreadPools.mainThread.post { recorder.callback?.onRecordStop() }
                recorder.recordState = RecordState.IDLE
                recorder.currentVideoItem = null
            }
            recorder.finishRecord()
        }
    }

    override fun onRecordStopFail(exp: Exception) {
        ConfigHolder.instance.statistics.logEvent(ConfigHolder.instance.recordStopFailEvent)
        // FAIL is set even without a legacy camera; all of the teardown below needs one.
        recorder.recordState = RecordState.FAIL
        recorder.legacyCamera?.let {  legacyCamera ->
            recorder.recordStartTime = -1
            recorder.recordDuration = -1
            recorder.previewInput?.parentFilter?.removeTarget(recorder.previewInput)
            recorder.previewInput?.parentFilter = null
            recorder.previewInput?.removeTarget(recorder.codecFilter)
            legacyCamera.removeFrameConsumer(recorder.codecFilter)
            recorder.currentVideoItem?.deleteFiles()
            recorder.currentVideoItem = null
            recorder.finishRecord()
            // onError runs before IDLE is set, both on the main thread, so the callback still sees
            // FAIL.
            ThreadPools.mainThread.post {
                recorder.callback?.onError(exp)
                recorder.recordState = RecordState.IDLE
            }
        }
    }
}

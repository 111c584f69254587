/*
 * Re-encodes a recorded video through a watermark filter into a new file under the temp video
 * directory. init reads the input's size and duration, builds an encoder config at that size, and
 * creates the processing object wired to a progress listener. start then builds an edit covering
 * the whole clip, sets the filter rotation from the current camera orientation and hands the
 * filter to the process. addBitmapCallBack can take one preview bitmap from the filter's output.
 * The listener posts progress and completion to the main thread and calls destroy when the output
 * is readable.
 */
package com.seltezo.hdcamera.media

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.core.glcore.config.MRConfig
import com.core.glcore.config.Size
import com.talvetra.moment.control.b_2
import com.talvetra.moment.mediautils.a.c_2
import com.talvetra.moment.mediautils.a.e_2
import com.talvetra.moment.mediautils.a.f
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.CameraDirs
import com.seltezo.hdcamera.media.filter.finder.CXWaterMarkFilter
import project.android.imageprocessing.f.a_2
import java.io.File

/**
 * 视频打水印辅助类
 */
class ProcessHelper(private val context: Context) {
    /**
     * Named from the current millisecond time in init, so each init targets a new file; the
     * progress listener reads it to check the result.
     */
    internal var outputPath = ""
    private var inputPath = ""
    private var watermarkFilter: CXWaterMarkFilter? = null
    private var momoProcess: b_2? = null
    private var prepared = false
    private var bitmapOutput: a_2? = null
    /**
     * Set on the first non-null preview bitmap so the callback fires only once.
     */
    private var hasPreviewBitmap = false
    internal var processVideoListener: IProcessVideoListener? = null

    /**
     * Bound to the main looper; the progress listener posts its notifications through it.
     */
    internal var handler = Handler(Looper.getMainLooper())

    private var videoWidth = 0
    private var videoHeight = 0
    private var duration: String = ""

    private val processProgressListener = ProcessHelperProgressListener(this)

    fun init(input: String): Boolean {
        outputPath =
            CameraDirs.tempVideoPath + File.separator + System.currentTimeMillis() + "_watermark.mp4"
        inputPath = input
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(inputPath)
        val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

        retriever.release()
        // Without a width or height, init returns false and creates neither filter nor process, so
        // start must not follow.
        if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
            return false
        }
        val config = MRConfig.obtain()
        config.visualSize = Size(Integer.parseInt(w), Integer.parseInt(h))
        config.targetVideoSize = com.core.glcore.config.Size(Integer.parseInt(w), Integer.parseInt(h))
        config.encodeSize = Size(Integer.parseInt(w), Integer.parseInt(h))
        // 10 × 1024 × 1024 = 10,485,760. The visual, target and encode sizes all equal the source,
        // so 1920×1080 stays 1920×1080.
        config.videoEncodeBitRate = 1024 * 1024 * 10
        config.videoFPS = 30
        watermarkFilter = CXWaterMarkFilter()
        createProcess(config)
        return true
    }

    private fun createProcess(config: MRConfig) {
        momoProcess = b_2(config)
        prepared = true
        momoProcess!!.a(processProgressListener)
        videoWidth = config.visualSize.width
        videoHeight = config.visualSize.height
    }

    private fun startWatermarkedProcess(path: String, mediaCodec: Boolean) {
        val w = c_2()
        val edit = f()
        // A single item from 0 to the full duration in ms, so the whole input is processed;
        // parseLong throws if the duration text is not numeric.
        val reverseVideoItem = e_2(inputPath, 0, java.lang.Long.parseLong(duration))
        edit.c(ArrayList())
        edit.c().add(reverseVideoItem)
        w.a(edit)
        startProcess(w, path, mediaCodec)
    }

    private fun startProcess(w: c_2, processname: String, mediaCodec: Boolean) {
        // The context must be an Activity, or the cast throws ClassCastException.
        momoProcess!!.a(context as Activity, w, processname, mediaCodec)
    }

    fun pause() {
        if (momoProcess != null) {
            momoProcess!!.f()
        }
    }

    fun resume() {
        if (momoProcess != null && momoProcess!!.j()) {
            momoProcess!!.e()
        }
    }

    /**
     * Needs a successful init first, because watermarkFilter is dereferenced with !!.
     */
    fun start(mode: Boolean) {
        startWatermarkedProcess(outputPath, false)
        // 0 becomes 90, 90 stays 90, 270 becomes 450, and any other value, such as 180, is passed
        // through unchanged.
        if (AppConfig.Camera.orientation.degree == 0) {
            watermarkFilter!!.setRotation(AppConfig.Camera.orientation.degree + 90)
        } else if (AppConfig.Camera.orientation.degree == 90) {
            watermarkFilter!!.setRotation(AppConfig.Camera.orientation.degree)
        } else if (AppConfig.Camera.orientation.degree == 270) {
            watermarkFilter!!.setRotation(AppConfig.Camera.orientation.degree + 180)
        } else {
            watermarkFilter!!.setRotation(AppConfig.Camera.orientation.degree)
        }
        watermarkFilter!!.setSkinQualityAnalyzerPath(RecordManager.instance.skinQualityAnalyzerPath)
        momoProcess?.a(watermarkFilter)
        momoProcess?.a(mode)
    }

    /**
     * Call after init: a bitmap output is created and attached only while the filter exists.
     */
    fun addBitmapCallBack(bitmapOutputCallback: a_2.a_3) {
        if (watermarkFilter != null) {
            bitmapOutput = a_2()
            watermarkFilter!!.addTarget(bitmapOutput)
        }
        bitmapOutput?.a(object : a_2.a_3 {
            override fun a(bitmap: Bitmap?) {
                // Only the first non-null bitmap is forwarded; the output is then detached so
                // later frames no longer reach it.
                if (bitmap != null && !hasPreviewBitmap) {
                    hasPreviewBitmap = true
                    watermarkFilter!!.removeTarget(bitmapOutput)
                    bitmapOutputCallback.a(bitmap)
                }
            }

        })

    }

    /**
     * Detaches the filter, releases the process, then destroys the filter; nulling both means a
     * repeated call only resets prepared.
     */
    internal fun destroy() {
        momoProcess?.b(watermarkFilter)
        if (momoProcess != null) {
            momoProcess!!.i()
            momoProcess = null
        }
        if (watermarkFilter != null) {
            watermarkFilter!!.destroy()
            watermarkFilter = null
        }
        prepared = false
    }

    fun setProcessVideoListener(listener: IProcessVideoListener) {
        this.processVideoListener = listener
    }
}

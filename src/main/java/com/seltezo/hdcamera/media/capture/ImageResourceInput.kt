/*
 * Feeds a still image, decoded from a bitmap, a resource or a file, into a GL filter chain as a
 * texture source, and runs a background thread that keeps handing face-detection data for that
 * image to a surface render object. Loading a bitmap keeps a mutable copy, sets the render size to
 * the bitmap size and builds four texture-coordinate sets, one per rotation index.
 * handleSizeChange then shrinks the chosen set so that a smaller output size crops the center of
 * the image. Assigning mmcvInfo fills it from the current bitmap, and the thread runs detection on
 * it once before passing it on. e starts the thread, and h or destroy stop it.
 */
package com.seltezo.hdcamera.media.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import com.core.glcore.cv.MMCVInfo
import com.momo.pipline.p
import com.momo.pipline.a.b.c_2
import com.welnotec.videoprocessor.VideoInfo
import com.seltezo.hdcamera.foundation.util.BitmapUtils
import com.seltezo.hdcamera.media.MMCVHelper
import com.seltezo.hdcamera.media.MediaConstants
import project.android.imageprocessing.a.i
import project.android.imageprocessing.d.b_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class ImageResourceInput(private val context: Context) : i(), c_2 {
    private var newBitmap: Boolean = false
    private var renderThread: RenderThread? = null
    private var bitmap: Bitmap? = null
    /**
     * Mutable ARGB_8888 copy taken at load time, so initWithGLContext can rebuild bitmap after
     * destroy has recycled it.
     */
    private var copyBitmap: Bitmap? = null

    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    private var textureCoordBuffer: FloatBuffer? = null
    private var sourceWidth: Float = 0f
    private var sourceHeight: Float = 0f
    /**
     * Ratios of render size to source size, recomputed by handleSizeChange; 1.0 means nothing is
     * cropped.
     */
    private var wScalRatio: Float = 1.0f
    private var hScalRatio: Float = 1.0f

    internal var mSurfaceRender: p? = null
    var mmcvInfo: MMCVInfo? = null
        set(value) {
            field = value
            // With no image loaded the info is stored unfilled; otherwise the bitmap's pixel bytes
            // and size are copied into it and restoreDegree is reset to 0.
            if (bitmap == null) return
            val frameData = BitmapUtils.getPixelBytes(bitmap)
            mmcvInfo?.frameData = frameData
            mmcvInfo?.width = bitmap!!.width
            mmcvInfo?.height = bitmap!!.height
            mmcvInfo?.restoreDegree = 0
        }
    var faceDetectModelPath: List<String>? = null

    // 刷新率
    internal var mFps: Int = 1

    fun pause() {
        renderThread?.onPause()
    }

    fun resume() {
        renderThread?.onResume()
    }

    /**
     * Creates a thread only when none exists, so repeated calls never start a second loop.
     */
    override fun e() {
        c(false)
        if (renderThread == null) {
            renderThread = RenderThread()
            renderThread!!.start()
        }
    }

    override fun h() {
        // quit blocks until the loop exits; the reference is then dropped so a later e can start a
        // fresh thread.
        renderThread?.run {
            quit()
            renderThread = null
        }
    }

    override fun i(): Int {
        return imageHeight
    }

    override fun j(): Int {
        return imageWidth
    }

    override fun passShaderValues() {
        super.passShaderValues()
        renderVertices.position(0)
        // A stride of 8 bytes is two floats per vertex, matching the component count of 2.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices)
        GLES20.glEnableVertexAttribArray(positionHandle)

        // handleSizeChange must have built this buffer first; drawing before it has run throws
        // here.
        textureCoordBuffer!!.position(0)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureCoordBuffer)
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
        GLES20.glUniform1i(textureHandle, 0)
    }

    override fun handleSizeChange() {
        super.handleSizeChange()

        var textureCords = FloatArray(8)
        textureVertices!![curRotation].position(0)
        textureVertices!![curRotation]!!.get(textureCords)

        // Example: a source 1080 wide rendered 540 wide gives wScalRatio 0.5 and wMargin 0.25, so
        // x coordinates 0 and 1 become 0.25 and 0.75, sampling only the middle half.
        wScalRatio = width * 1.0f / sourceWidth
        hScalRatio = height * 1.0f / sourceHeight
        val hMargin = (1 - hScalRatio) / 2
        val wMargin = (1 - wScalRatio) / 2

        val bb = ByteBuffer.allocateDirect(textureCords.size * 4)
        bb.order(ByteOrder.nativeOrder())

        textureCoordBuffer = bb.asFloatBuffer()

        // On odd rotation indices the texture axes are swapped, so the height margin applies to x
        // and the width margin applies to y.
        if (curRotation % 2 != 0) {
            for (i in 0..3) {
                // Values below 0.5 move up by the margin and the rest move down, which pulls every
                // edge toward the center.
                textureCords[i * 2] = if (textureCords[i * 2] < 0.5) textureCords[i * 2] + hMargin else textureCords[i * 2] - hMargin
                textureCords[i * 2 + 1] = if (textureCords[i * 2 + 1] < 0.5) textureCords[i * 2 + 1] + wMargin else textureCords[i * 2 + 1] - wMargin
            }
        } else {
            for (i in 0..3) {
                textureCords[i * 2] = if (textureCords[i * 2] < 0.5) textureCords[i * 2] + wMargin else textureCords[i * 2] - wMargin
                textureCords[i * 2 + 1] = if (textureCords[i * 2 + 1] < 0.5) textureCords[i * 2 + 1] + hMargin else textureCords[i * 2 + 1] - hMargin
            }
        }
        textureCoordBuffer!!.position(0)
        textureCoordBuffer!!.put(textureCords)
        textureCoordBuffer!!.position(0)
    }

    private fun loadBitmap(source: Bitmap) {
        copyBitmap = source.copy(Bitmap.Config.ARGB_8888, true)
        bitmap = source
        imageWidth = source.width
        imageHeight = source.height

        sourceWidth = imageWidth.toFloat()
        sourceHeight = imageHeight.toFloat()

        setRenderSize(sourceWidth.toInt(), sourceHeight.toInt())
        newBitmap = true

        // The index is the rotation read as curRotation in handleSizeChange, and each entry lists
        // the same four corners in a rotated order.
        textureVertices = arrayOfNulls(4)

        textureVertices!![0] = let {
            val data = floatArrayOf(
                    0.0f, 1.0f, // 左下角
                    1.0f, 1.0f, // 右下角
                    0.0f, 0.0f, // 左上角
                    1.0f, 0.0f // 右上角
            )
            val b = ByteBuffer.allocateDirect(data.size * 4)
            b.order(ByteOrder.nativeOrder())
            val fb = b.asFloatBuffer()
            fb.put(data).position(0)
            fb
        }

        textureVertices!![1] = let {
            val data = floatArrayOf(
                    1.0f, 1.0f,
                    1.0f, 0.0f,
                    0.0f, 1.0f,
                    0.0f, 0.0f
            )
            val b = ByteBuffer.allocateDirect(data.size * 4)
            b.order(ByteOrder.nativeOrder())
            val fb = b.asFloatBuffer()
            fb.put(data).position(0)
            fb
        }

        textureVertices!![2] = let {
            val data = floatArrayOf(
                    1.0f, 0.0f,
                    0.0f, 0.0f,
                    1.0f, 1.0f,
                    0.0f, 1.0f
            )
            val b = ByteBuffer.allocateDirect(data.size * 4)
            b.order(ByteOrder.nativeOrder())
            val fb = b.asFloatBuffer()
            fb.put(data).position(0)
            fb
        }

        textureVertices!![3] = let {
            val data = floatArrayOf(
                    0.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 0.0f,
                    1.0f, 1.0f
            )
            val b = ByteBuffer.allocateDirect(data.size * 4)
            b.order(ByteOrder.nativeOrder())
            val fb = b.asFloatBuffer()
            fb.put(data).position(0)
            fb
        }

    }

    override fun initWithGLContext() {
        super.initWithGLContext()
        // Gives the GL side its own mutable copy; if no image was loaded first, copyBitmap is null
        // and this throws.
        bitmap = copyBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
    }

    override fun destroy() {
        // Stops the thread before recycling, because its loop dereferences bitmap.
        h()
        super.destroy()

        // GL_NONE (0) means no input texture was ever created.
        if (texture_in != GLES20.GL_NONE) {
            GLES20.glDeleteTextures(1, intArrayOf(texture_in), 0)
        }

        bitmap?.run {
            if (!isRecycled) {
                recycle()
                bitmap = null
            }
        }

    }

    override fun releaseFrameBuffer() {
        super.releaseFrameBuffer()
        if (texture_in != GLES20.GL_NONE) {
            GLES20.glDeleteTextures(1, intArrayOf(texture_in), 0)
        }
    }

    override fun a(bitmap: Bitmap) {
        loadBitmap(bitmap)
    }

    override fun b(resourceId: Int) {
        val options = BitmapFactory.Options()
        options.inScaled = false
        // inScaled false keeps the file's pixel size instead of scaling it for screen density; a
        // failed decode leaves the current image unchanged.
        val bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options) ?: return
        loadBitmap(bitmap)
    }

    override fun a(filePath: String) {
        val options = BitmapFactory.Options()
        options.inScaled = false
        // Same decode rules as the resource path.
        val bitmap = BitmapFactory.decodeFile(filePath, options) ?: return
        loadBitmap(bitmap)
    }

    override fun b(mMomoSurfaceRender: p) {
        mSurfaceRender = mMomoSurfaceRender
    }

    override fun onDrawFrame() {
        // Each frame passes the current bitmap to b unless it has been recycled, then lets the
        // base class draw.
        c(false)

        bitmap.apply {
            if (this != null) {
                if (!this.isRecycled)
                    b(bitmap)
            }
        }
        super.onDrawFrame()
    }

    override fun b(bitmap: Bitmap?) {
        super.b(bitmap)

        // Keeps the source size and render size in step with whatever bitmap was just passed in; a
        // null bitmap throws here.
        sourceWidth = bitmap!!.width.toFloat()
        sourceHeight = bitmap!!.height.toFloat()

        setRenderSize(sourceWidth.toInt(), sourceHeight.toInt())
    }

    override fun k(): b_2 {
        return this
    }

    override fun c(fps: Int) {
        this.mFps = fps
    }

    // 生成一张MMCVInfo
    private inner class RenderThread : Thread() {
        /**
         * These flags are volatile because pause, resume and quit run on other threads while the
         * loop reads them.
         */
        @Volatile
        private var shouldQuit = false
        @Volatile
        private var paused = false
        /**
         * Only the loop touches this flag; once it is true, detection never reruns, even if
         * mmcvInfo is replaced.
         */
        private var initialized = false

        fun onPause() {
            paused = true
        }

        fun onResume() {
            paused = false
        }

        fun quit() {
            shouldQuit = true
            // The interrupt ends the loop at its next check, and join waits for it; if that wait
            // is interrupted, the render thread is interrupted again and quit returns early.
            interrupt()
            try {
                join()
            } catch (e: InterruptedException) {
                interrupt()
            }
        }

        override fun run() {
            // Thread.interrupted tests and clears this thread's flag, so the loop runs repeatedly
            // with no delay until it is interrupted or quit is called.
            while (!interrupted() && !shouldQuit) {
                try {
                    if (mSurfaceRender != null && !paused) {
                        // Detection needs both an info object and a loaded bitmap; if bitmap is
                        // null, the !! throws and ends the thread.
                        if (mmcvInfo != null && !initialized) {
                            val videoInfo = VideoInfo()
                            MMCVHelper.instance.processStaticFrameWrap(mmcvInfo!!, MediaConstants.FACE_DETECT_RATE.toFloat(), bitmap!!, videoInfo)
                            if (mmcvInfo!!.isSegment) {
                                // Segmentation runs only when the info asks for it, and its result
                                // is stored back into the same object.
                                mmcvInfo!!.segmentData = MMCVHelper.instance.segmentProcess(mmcvInfo!!)
                            }
                            initialized = true
                        }
                        // Hands the same info object over on every pass, even while it is still
                        // null.
                        mSurfaceRender!!.a(mmcvInfo)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }
    }
}

/*
 * Hosts a texture view and builds an image-processing chain in initDatas. An ImageResourceInput
 * feeds the FilterChooser's photo process filter, which draws into a GLOnScreenEndpoint sized 720
 * by 1280. A ForwardingRenderer bound to the same input supplies the FilterRenderer and uses that
 * filter as its face detector. setImage then decodes a captured frame, rotates it (and for the
 * front camera also mirrors it) and passes the bitmap and its MMCVInfo to the input. initDatas
 * must run before setImage.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.frame.lifecontrol.LifeController
import com.seltezo.hdcamera.foundation.gui.fragment.BaseFragment
import com.seltezo.hdcamera.foundation.gui.view.LifeControlTextureView
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.FilterRenderer
import com.seltezo.hdcamera.media.ForwardingRenderer
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.capture.ImageResourceInput
import com.seltezo.hdcamera.media.filter.preview.FilterChooser
import kotlinx.android.synthetic.main.activity_test.*
import project.android.imageprocessing.ext.GLOnScreenEndpoint
import project.android.imageprocessing.f.b_2

class TestFragment : BaseFragment() {
    @LifeController
    internal lateinit var mSurfaceView: LifeControlTextureView

    var imageResourceInput: ImageResourceInput? = null
    private var mScreenEndPoint: GLOnScreenEndpoint? = null
    private var render: FilterRenderer? = null
    var mSurface: Surface? = null
    /**
     * Built when the fragment is constructed, with the application context rather than the
     * fragment's.
     */
    var filterChooser: FilterChooser = FilterChooser(SystemUtils.getAppContext())
    var momoPipeline: ForwardingRenderer = ForwardingRenderer()

    override fun getLayoutID(): Int {
        return R.layout.activity_test
    }

    override fun initViews() {
        mSurfaceView = testTextureView
    }

    override fun initEvents() {
        mSurfaceView.setSurfaceTexture(SurfaceTextureCallback())
    }

    // Keeps mSurface in step with the texture view's surface
    private inner class SurfaceTextureCallback : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
            mSurface = Surface(surface)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            mSurface?.release()
            mSurface = null
            return false
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

        }

    }

    override fun initDatas() {
        super.initDatas()
        mScreenEndPoint = GLOnScreenEndpoint()
        mScreenEndPoint?.a(true)
        mScreenEndPoint?.setRenderSize(720, 1280)
        imageResourceInput = ImageResourceInput(context!!)
        // Replaces the instance made by the field initializer, which is not used after this point.
        momoPipeline = ForwardingRenderer()
        momoPipeline.setFrameConsumer(FaceDataConfigUpdater)
        momoPipeline.setInputSource(imageResourceInput)
        // The bound renderer must be a FilterRenderer, or the cast throws; it is then registered
        // back on the input through b.
        render = momoPipeline.bindInput(imageResourceInput) as FilterRenderer
        imageResourceInput?.b(render!!)
        filterChooser.setLookupFilterIndex(AppConfig.ConfigHolder.config.videoLookupFilterIndex)
        // The photo process filter plays two roles: face detector for the pipeline, and, through
        // the b_2 casts, the middle of the input to filter to endpoint chain.
        momoPipeline.setFaceDetector(filterChooser.photoProcessFilter as FaceDetectInterface)
        imageResourceInput?.addTarget(filterChooser.photoProcessFilter as b_2)
        filterChooser.photoProcessFilter.addTarget(mScreenEndPoint as b_2?)
    }

    fun setImage(picture: MMCVInfo) {
        val mFrameData = picture.frameData
        val mOrientation = picture.restoreDegree
        // The byte array holds an encoded image, decoded over its full length.
        val bitmap = BitmapFactory.decodeByteArray(mFrameData, 0, mFrameData.size)
        val matrix = Matrix()
        if (AppConfig.ConfigHolder.config.isFrontCamera) {
            // Front frames are rotated the other way and mirrored, so restoreDegree 90 gives a 270
            // degree turn and 0 gives (360 - 0) % 360 = 0; back frames rotate by restoreDegree as
            // is.
            matrix.postRotate(((360 - mOrientation) % 360).toFloat())
            matrix.postScale(-1f, 1f) //镜像水平翻转
        } else {
            matrix.postRotate(mOrientation.toFloat())
        }
        // The filter flag smooths the rotation; copy returns a mutable ARGB_8888 bitmap distinct
        // from the transformed one.
        val bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                .copy(Bitmap.Config.ARGB_8888, true)
        // Every call goes through ?., so before initDatas has created the input these calls do
        // nothing and the image is dropped.
        imageResourceInput?.faceDetectModelPath = MediaConfig.videoProcessModelPath
        imageResourceInput?.a(bmp)
        imageResourceInput?.mmcvInfo = picture
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

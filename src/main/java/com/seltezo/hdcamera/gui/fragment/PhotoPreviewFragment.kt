/*
 * Shows a captured picture for review and lets the user save, share or edit it. setPicture copies
 * the frame bytes, camera degree and restore degree into fields, and initData then takes one of
 * two paths: for the special effect type it hands work to PhotoPreviewCheckTask on
 * ThreadPools.rightNowExecutor and shows the multi-image list, otherwise it reveals the photoImg
 * texture view for surface rendering. Each path builds a FilterChooser in imagePipeline and an
 * ImageProcessPipeline in filterChooser, and rendered results land in resultBitmapList. Saving and
 * sharing read resultBitmapList and bitmapPathMap. dismiss is the single teardown point, and it
 * runs at most once for each showing.
 */
package com.seltezo.hdcamera.gui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.frame.lifecontrol.LifeController
import com.seltezo.hdcamera.foundation.gui.fragment.BasePhotoPreviewFragment
import com.seltezo.hdcamera.foundation.gui.view.CXSaveButton
import com.seltezo.hdcamera.foundation.gui.view.LifeControlTextureView
import com.seltezo.hdcamera.foundation.gui.view.SelectorImageView
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.CaptureMode
import com.seltezo.hdcamera.foundation.util.MediaUriUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.style.BeautyIds
import com.seltezo.hdcamera.gui.style.FilterModes
import com.seltezo.hdcamera.gui.view.CXIndicateView
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.OnOrientationChangedListener
import com.seltezo.hdcamera.media.beautifier.FaceSkinChooseFilter
import com.seltezo.hdcamera.media.process.CXImageProcessPipeline as ImageProcessPipeline
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.filter.FilterUtil
import com.seltezo.hdcamera.media.filter.preview.FilterChooser

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat

class PhotoPreviewFragment : BasePhotoPreviewFragment(){

    @LifeController     protected  lateinit var superSurfaceView: LifeControlTextureView
                               /**
                                * Decoded and rotated frame. buildSpecialPhoto returns it again
                                * while it is not recycled, so the bytes are decoded only once;
                                * recycleBitmaps recycles it.
                                */
                               internal var originBitmap: Bitmap ? = null

    private var  listener  : PhotoFragmentListener ? = null

    /**
     * Holds the FilterChooser made by buildFilterPicture, buildSurfaceFilter or buildMultiImage;
     * each of them replaces it.
     */
    internal var imagePipeline: FilterChooser? = null

    /**
     * Holds the ImageProcessPipeline that does the rendering; dismiss stops its surface render and
     * releases it.
     */
    internal var filterChooser: ImageProcessPipeline? = null

    /**
     * Set from the picture in setPicture. saveTempPictureToGallery rotates by this minus 90, so 90
     * saves unrotated and 270 turns the image by 180.
     */
    internal var cameraDegree: Float = 0f

    internal var surfaceTexture: SurfaceTexture? = null
                               internal var picture            : MMCVInfo            ?                    = null
                               /**
                                * Raw frame bytes. buildFilterPicture dereferences them with !!, so
                                * setPicture must run before it.
                                */
                               internal var originPictureByteArray: ByteArray          ?                     = null
                               internal var originDisplayOrientation = 0
                               private var hasInitSkinValue = false

    internal val SAVE_PICTURE_FAIL = 1
    internal val SAVE_PICTURE_SUCCESS = 2
    internal val SHARE_PICTURE_FAIL = 3

    internal val SHOW_PICTURE_FAIL = 4
    internal val SHOW_PICTURE_SUCCESS = 5
                               /**
                                * Output of the render paths. savePicture refuses to start while it
                                * is empty, and both savePictureSuccess and recycleBitmaps recycle
                                * its entries.
                                */
                               internal var resultBitmapList   : MutableList<Bitmap> = ArrayList()
    internal var photoEditFragment: PhotoEditFragment = PhotoEditFragment()
    /**
     * Skin smooth level for each face userId, kept in insertion order, on a 0..1 scale, restored
     * by releaseResources.
     */
    private var skinValueMap: MutableMap<String,Float> = LinkedHashMap()
    /**
     * Queued messages and callbacks are all dropped in savePictureSuccess and dismiss, so nothing
     * runs against a closed preview.
     */
    internal var handler: Handler = Handler(PreviewMessageHandler(this))
    /**
     * Saved file path for each result bitmap; sharePhoto reads only the values.
     */
    internal var bitmapPathMap: MutableMap<Bitmap,String> = LinkedHashMap()

    override fun initViews() {
        super.initViews()
        // Lateinit alias of the base view; reading it before initViews runs throws.
        superSurfaceView = mSurfaceView
    }

    override fun initEvents() {
        super.initEvents()
        // Save goes through StoragePermissionClickListener rather than calling savePicture
        // directly.
        mRootView!!.findViewById<CXSaveButton>(R.id.saveButton).setOnClickListener(StoragePermissionClickListener(this))
        mRootView!!.findViewById<SelectorImageView>(R.id.shareImage).setOnClickListener(ShareClickListener(this))
        mRootView!!.findViewById<SelectorImageView>(R.id.editImage).setOnClickListener(EditClickListener(this))
        photoEditFragment.setListener(PhotoEditListenerImpl(this))
        mSurfaceView.setSurfaceTexture(PreviewSurfaceListener(this))
    }

    override fun initData() {
        super.initData()
        // isSpecialPhoto re-reads the config effect type on every access, so the branch follows
        // the current setting.
        if (isSpecialPhoto) {
            buildSurfacePhoto()
        } else {
            buildOriginPicture()
        }
    }

    /**
     * Must be called before initData, because both build paths read picture and
     * originPictureByteArray.
     */
    fun setPicture(picture: MMCVInfo) {
        this.picture = picture
        originPictureByteArray      = picture.frameData
        cameraDegree                = picture.cameraDegree.toFloat()
        originDisplayOrientation    = picture.restoreDegree
    }

    /**
     * 处理照片成 Surface 照片
     */
    private fun buildSurfacePhoto() {
        hideEditViews()
        // The surface view is hidden and loading is shown first; the heavy work runs off the UI
        // thread.
        ThreadPools.rightNowExecutor.execute(PhotoPreviewCheckTask(this))
    }

    internal fun hideEditViews() {
        showLoading()
        mRootView?.findViewById<RecyclerView>(R.id.multiImageView)?.visibility = View.VISIBLE
        mRootView?.findViewById<LifeControlTextureView>(R.id.photoImg)?.visibility = View.INVISIBLE
        mRootView?.findViewById<SelectorImageView>(R.id.editImage)?.visibility = View.INVISIBLE
        mRootView?.findViewById<TextView>(R.id.editImageTip)?.visibility = View.INVISIBLE

    }

    /**
     * Returns false when the frame cannot be decoded or recycled, or when rendering yields no
     * bitmaps. Returns true only after resultBitmapList has been replaced by the new results.
     */
    internal fun buildFilterPicture(): Boolean {
        val originBitmap = buildSpecialPhoto(originPictureByteArray!!,originDisplayOrientation)
        this.originBitmap = originBitmap
        if (originBitmap == null || originBitmap.isRecycled) {
            return false
        }
        // 清理旧资源
        imagePipeline?.clear()
        imagePipeline?.reset()
        // 创建FilterChooser
        imagePipeline = FilterChooser(SystemUtils.getAppContext(),
                FaceSkinChooseFilter.typeSimpleSmooth)
        val imagePipeline = this.imagePipeline
        // The lookup filter index comes from the saved config, so the result matches the filter
        // chosen at capture.
        imagePipeline!!.setLookupFilterIndex(AppConfig.ConfigHolder.getConfig().getFilterIndex())
        // 创建ImagePipeline
        this.filterChooser = ImageProcessPipeline(SystemUtils.getAppContext())
        // The new pipeline's processing stage is plugged into the chooser, so that stage must
        // exist before detection is wired up below.
        imagePipeline.replaceShapeMaskFilter(filterChooser!!.momoProcessingPipeline)

        // 获取检测信息回调
        filterChooser?.setDetectInfoInterface(imagePipeline.photoProcessFilter as FaceDetectInterface)
        filterChooser?.setDetectModelPath(MediaConfig.videoProcessModelPath)
        val info = picture!!
        val faceOriginInputFilter = imagePipeline.photoProcessFilter as project.android.imageprocessing.b.a_2
        val cropFilter = imagePipeline.cropFilter as project.android.imageprocessing.b.a_2?
        // 人脸检测信息渲染到 bitmap 里面
        val resultList = filterChooser?.renderBitmapWidthEffect(originBitmap, info,
                faceOriginInputFilter, cropFilter, imagePipeline)
        // A null or empty render result leaves the earlier resultBitmapList untouched.
        if (resultList == null || resultList.isEmpty()) {
            return false
        }
        // 结果Bitmap
        resultBitmapList.clear()
        resultBitmapList.addAll(resultList)

        return true

    }

    private fun buildOriginPicture() {
        MDLog.e("dev000", "buildSurfacePhoto")
        with(mRootView!!){
            findViewById<RecyclerView>(R.id.multiImageView).visibility = View.INVISIBLE
            findViewById<CXIndicateView>(R.id.indicateView).visibility = View.INVISIBLE
            findViewById<LifeControlTextureView>(R.id.photoImg).visibility = View.VISIBLE
            findViewById<SelectorImageView>(R.id.editImage).visibility = View.VISIBLE
            findViewById<TextView>(R.id.editImageTip).visibility = View.VISIBLE
            // On a device with a navigation bar in full-screen capture mode, a view at least
            // screen-height tall is shrunk to keep its aspect ratio. Example: height 2340 on a
            // 2340 screen with a 126 bar becomes 2214, and width 1080 becomes 1080*2214/2340 =
            // 1021 by integer division.
            val params = findViewById<LifeControlTextureView>(R.id.photoImg).layoutParams as  ConstraintLayout.LayoutParams
            if (SystemUtils.getNavBarHeight(this@PhotoPreviewFragment.context) != 0 && AppConfig.ConfigHolder.getConfig().getCaptureMode() == CaptureMode.ResumeTracker.fullScreenMode()){
                if (params.height >= SystemUtils.getScreenHeight()) {
                    val oldHeight = params.height
                    params.height = oldHeight - SystemUtils.getNavBarHeight(this@PhotoPreviewFragment.context)
                    params.width = params.width * params.height / oldHeight
                }
            }
            findViewById<LifeControlTextureView>(R.id.photoImg).layoutParams = params
        }
        showLoading()
    }

    internal fun buildSurfaceFilter(originSpecialBitmap: Bitmap, info: MMCVInfo) {
        info.format = 4
        // Preview stays disabled from before the chooser is built until after the surface render
        // call returns.
        AppConfig.ConfigHolder.getConfig().setPreviewEnabled(false)

        imagePipeline = FilterChooser(SystemUtils.getAppContext(),
                FaceSkinChooseFilter.typeSimpleSmooth)
        val imagePipeline = this.imagePipeline
        // The locked chooser is shared with photoEditFragment, so edits act on the same filters
        // that render this surface.
        imagePipeline!!.isLock = true
        photoEditFragment.setFilterChoose(imagePipeline)
        imagePipeline.setLookupFilterIndex(AppConfig.ConfigHolder.getConfig().getFilterIndex())
        filterChooser = ImageProcessPipeline(SystemUtils.getAppContext())
        filterChooser?.setDetectInfoInterface(imagePipeline.photoProcessFilter as FaceDetectInterface)
        filterChooser?.setDetectModelPath(MediaConfig.videoProcessModelPath)

        // The pipeline stage is injected only after detection setup here, the reverse of
        // buildFilterPicture's order.
        imagePipeline.replaceShapeMaskFilter(filterChooser!!.momoProcessingPipeline)
        // 人脸检测信息渲染到 Surface 里面

        filterChooser?.renderSurfaceWidthFilter(surfaceTexture!!, originSpecialBitmap, info, imagePipeline.photoProcessFilter as project.android.imageprocessing.b.a_2,
                imagePipeline.cropFilter as project.android.imageprocessing.b.a_2)
        AppConfig.ConfigHolder.getConfig().setPreviewEnabled(true)
    }

    /**
     * Decodes the frame as ARGB_8888 and rotates it upright. The front camera rotates the other
     * way and then mirrors horizontally: with orientation 90 the front camera rotates 270 and
     * flips, while the back camera rotates 90.
     */
    internal fun buildSpecialPhoto(byteArray: ByteArray, displayOrientation: Int): Bitmap? {
        // 已解码且未回收时直接复用
        val cachedBitmap = originBitmap
        if (cachedBitmap != null && !cachedBitmap.isRecycled) {
            return cachedBitmap
        }
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        val image: Bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
        val matrix = Matrix()
        // The picture's own camera flag wins; the config flag is used only when no picture has
        // been set.
        if (picture?.isFrontCamera ?: AppConfig.ConfigHolder.getConfig().isFrontCamera()) {
            // 前置摄像头需要反向旋转并水平镜像
            matrix.postRotate(((360 - displayOrientation) % 360).toFloat())
            matrix.postScale(-1.0f, 1.0f)
        } else {
            matrix.postRotate(displayOrientation.toFloat())
        }
        // The copy makes the result mutable ARGB_8888, which createBitmap alone may not provide.
        val rotatedBitmap: Bitmap? = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
                .copy(Bitmap.Config.ARGB_8888, true)
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled) {
            return rotatedBitmap
        }
        return null
    }

    internal fun initFaceSkinValue() {
        // Skin smooth values are captured only once per review. Later calls keep the first
        // snapshot, which releaseResources writes back.
        if (hasInitSkinValue){
            return
        }
        skinValueMap.clear()
        val styleList = FilterConfigHelper.getInstance().faceParameters
        // Null entries are skipped, and a repeated userId keeps its last value.
        for (item in styleList.filterNotNull()) {
            skinValueMap[item.userId] = item.xCameraWarpLevelParams.skin_smooth
        }
        hasInitSkinValue = true
    }

    /**
     * 保存图片总接口
     */
    internal fun savePicture() {
        // Guards against repeated taps. The flag is cleared here only on the empty-list path.
        if (isPictureSaving) {
            return
        }
        isPictureSaving = true
        if (resultBitmapList.isEmpty()) {
            Toaster.showShort(resources.getString(R.string.cax_save_photo_failed))
            isPictureSaving = false
            return
        }
        ThreadPools.rightNowExecutor.execute(PhotoPreviewProcessTask(this))
    }

    /**
     * Builds one content Uri per saved path. One file uses ACTION_SEND and several use
     * ACTION_SEND_MULTIPLE; with none, the intent carries no action or stream but the chooser
     * still opens.
     */
    internal fun sharePhoto() {
        val uriList = ArrayList<Uri>()
        for (path in bitmapPathMap.values) {
            val targetFile = File(path)
            val mediaFileUri = MediaUriUtils.getUriForFile(context, targetFile)
            uriList.add(mediaFileUri)
        }
        val intent = Intent()
        intent.type = "image/*"
        if (uriList.isNotEmpty()) {
            if (uriList.size == 1) {
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uriList[0])
            } else {
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            }
        }
        // Needed because the chooser may be started from a context without an existing task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(intent, "分享"))
    }

    fun setListener(listener: PhotoFragmentListener){
        this.listener = listener
    }

    internal fun savePictureBackground() {
        ThreadPools.rightNowExecutor.execute(PhotoPreviewSaveTask(this))
    }

    /**
     * 保存图片到本地的相册
     */
    internal fun saveTempPictureToGallery(bitmap: Bitmap, index: Int = 0): String {
        //step :1 create the name
        val picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val dirPath = picDir.absolutePath
        val fileName = "CameraX_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis()) + "_" + index + ".jpg"
        //create a file to write bitmap data
        val f = File(dirPath, fileName)
        //save the bitmap to the file
        if (!f.parentFile.exists()) {
            f.parentFile.mkdirs()
            f.parentFile.setReadable(true)
            f.parentFile.setWritable(true)
        }
        if (!f.exists()) {
            f.createNewFile()
            f.setReadable(true)
            f.setWritable(true)
        }
        // The empty file created above is removed before bailing out, so no zero-byte image is
        // left behind.
        if (bitmap.isRecycled) {
            f.delete()
            return ""
        }
        val tmp: File = f
        //step  : 修改Matrix
        val matrix = Matrix()
        matrix.postRotate(cameraDegree - 90)
        val bitmap_cur = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true)

        //step  : 保存图片到本地
        FileOutputStream(tmp).use { fos ->
            bitmap_cur.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        }
        //如果不调用这个方法，那么查看图库时就看不到图片
        val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scannerIntent.data = Uri.fromFile(f)
        SystemUtils.getAppContext().sendBroadcast(scannerIntent)
        return f.absolutePath
    }

    private fun releaseSkinValues() {
        //release Skin Values
        val skinValueHelper = FilterConfigHelper.getInstance()
        val styleList = skinValueHelper.faceParameters
        for (item in styleList) {
            skinValueHelper.saveStyle(item.userId)
        }
    }

    /**
     * Results are recycled and pending handler work is cleared before dismiss tears the rest down.
     */
    internal fun savePictureSuccess() {
        Toaster.showShort(SystemUtils.getResources2().getString(R.string.cax_save_photo_success))
        for (bitmap in resultBitmapList) {
            bitmap.recycle()
        }
        mSurfaceView.visibility = View.INVISIBLE
        handler.removeCallbacksAndMessages(null)
        dismiss()
    }

    /**
     * Rendering of a new picture runs on the background executor, not the caller's thread.
     */
    fun processPicture(picture: MMCVInfo) {
        ThreadPools.rightNowExecutor.execute(PhotoPreviewPictureTask(this, picture))
    }

    /**
     * Renders one filtered bitmap and makes it the only result. If rendering returns null, the
     * unfiltered originBitmap is used instead. The crop filter is replaced only when FilterUtil
     * returns one for the current aspect ratio.
     */
    internal fun buildMultiImage(originBitmap: Bitmap, info: MMCVInfo) {
        val imagePipeline = FilterChooser(SystemUtils.getAppContext(),
                FaceSkinChooseFilter.typeSimpleSmooth)
        this.imagePipeline = imagePipeline
        imagePipeline.setLookupFilterIndex(AppConfig.ConfigHolder.getConfig().getFilterIndex())
        FilterUtil.getCropFilterByAspectRatio(AppConfig.ConfigHolder.getCameraSettings().getAspectRatio())?.let { imagePipeline.replaceCropFilter(it) }
        filterChooser = ImageProcessPipeline(SystemUtils.getAppContext())
        filterChooser?.setDetectInfoInterface(imagePipeline.photoProcessFilter as FaceDetectInterface)
        filterChooser?.setDetectModelPath(MediaConfig.videoProcessModelPath)
        //人脸检测信息
        val renderBitmap = filterChooser?.renderBitmapWithFilter(originBitmap, info, imagePipeline.photoProcessFilter as project.android.imageprocessing.b.a_2, imagePipeline.cropFilter as project.android.imageprocessing.b.a_2)//开始处理图片
        var finalBitmap = originBitmap
        if (renderBitmap != null) {
            finalBitmap = renderBitmap
        }
        resultBitmapList.clear()
        resultBitmapList.add(finalBitmap)
    }

    /**
     * Teardown order matters: pending messages are dropped, surface rendering stops before the
     * pipeline is released, skin values are restored, and bitmaps are recycled before the listener
     * and base class are told.
     */
    override fun dismiss() {
        if (!isShowing) {
            // 多次触发,这里进行拦截
            return
        }
        isShowing = false
        handler.removeCallbacksAndMessages(null)
        filterChooser?.stopRenderSurface()
        filterChooser?.release()
        releaseResources()
        recycleBitmaps()
        listener?.dismiss()
        super.dismiss()
    }

    private fun releaseResources() {
        // Resets the edit fragment, then writes the snapshotted skin levels back under the current
        // beauty id.
        photoEditFragment.reset()
        for (item in skinValueMap.entries) {
           // The saved values (0..1) are written back as the bar's progress (0..100), so 0.35 becomes 35.
           FilterConfigHelper.getInstance().changeBeautyParams(BeautyIds.currentId(), item.key, Math.round(item.value * 100), false)
        }
        skinValueMap.clear()
        // Clearing the flag lets the next review take a new snapshot.
        hasInitSkinValue = false
    }

    private fun recycleBitmaps() {
        originBitmap?.recycle()
        for (bitmap in resultBitmapList) {
            bitmap.recycle()
        }
        // Temp file deletion is queued on the executor after the bitmaps are recycled.
        ThreadPools.rightNowExecutor.execute(DeleteTempFilesTask(this))
    }

    /**
     * Both orientation fields get the same value, so the preview starts with no orientation change
     * recorded.
     */
    fun setOrientation(orientation: OnOrientationChangedListener.CameraOrientation) {
        mBeforeOrientation = orientation
        mFirstOrientation = orientation
    }

    internal val isSpecialPhoto: Boolean
        get() = TextUtils.equals(AppConfig.ConfigHolder.getConfig().getEffectType(), FilterModes.EffectType.specialType())
}

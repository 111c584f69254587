/*
 * Wraps several native vision engines behind one shared instance: face features, frame processing
 * for face detection, gender, age, beauty warp, face rotation and segmentation. Each engine is
 * created on its first use, loading model paths from MediaConfig, and release() frees them all.
 * Camera data arrives as MMCVInfo and is packed into an MMFrame by getmmFrame, which every engine
 * call takes. processStaticFrameWrap joins detection and rotation: tilted faces from the previous
 * frame are rotated upright, detected again with processFrame, then mapped back to the still
 * image. segmentProcess keeps its last mask and uses a countdown to decide whether it can return
 * that mask without running the model.
 */
package com.seltezo.hdcamera.media

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.talvetra.mdlog.MDLog
import com.welnotec.MMFrame
import com.welnotec.SingleFaceInfo
import com.welnotec.beauty.BeautyProcessor
import com.welnotec.beauty.BeautyWarpInfo
import com.welnotec.beauty.BeautyWarpParams
import com.welnotec.beauty.EFParams
import com.welnotec.beauty.EstFaceParams
import com.welnotec.beauty.ResFaceInfo
import com.welnotec.beauty.ResFaceParams
import com.welnotec.beauty.RotateFace
import com.welnotec.beauty.XCameraWarpLevelParams
import com.welnotec.faceattributes.FaceAge
import com.welnotec.faceattributes.FaceAgeInfo
import com.welnotec.faceattributes.FaceAgeParams
import com.welnotec.faceattributes.FaceGender
import com.welnotec.faceattributes.FaceGenderInfo
import com.welnotec.faceattributes.FaceGenderParams
import com.welnotec.facefeatures.FaceFeatures
import com.welnotec.facefeatures.FaceFeaturesInfo
import com.welnotec.facefeatures.FaceFeaturesParams
import com.welnotec.segmentation.Segmentation
import com.welnotec.segmentation.SegmentationInfo
import com.welnotec.segmentation.SegmentationParams
import com.welnotec.videoprocessor.VideoInfo
import com.welnotec.videoprocessor.VideoParams
import com.welnotec.videoprocessor.VideoProcessor
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.util.BitmapUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * Holds one nullable field per engine; a null field means that engine is not created yet or has
 * been released.
 */
class MMCVHelper {

    companion object {

        // 定义instance变量
        val instance: MMCVHelper by lazy { MMCVHelper() }

        /**
         * Reduces to (cameraDegree - 90 + euler_angles_Z) % 360. For example, camera 90 and Z 30
         * give (360) - (330) = 30. Kotlin's % keeps the sign of the dividend, so camera 0 and Z 10
         * give 270 - 350 = -80, not 280.
         */
        fun getRealFaceRotate(euler_angles_Z: Float, cameraDegree: Int): Float {
            return ((360 + cameraDegree - 90) - (360 - euler_angles_Z)) % 360
        }

        /**
         * Copies the buffer reference and its size from mmcvInfo. The row stride is width *
         * stepRatio, so stepRatio is bytes per pixel in a row: 1 for NV21 luma rows and 4 for
         * four-byte pixels. For example, width 720 with ratio 4 gives step 2880. data_len_ is the
         * length of the whole buffer.
         */
        internal fun getmmFrame(format: Int, stepRatio: Int, mmcvInfo: MMCVInfo): MMFrame {
            val mmFrame = MMFrame()
            mmFrame.data_ptr_ = mmcvInfo.frameData
            mmFrame.data_len_ = mmcvInfo.frameData.size
            mmFrame.width_ = mmcvInfo.width
            mmFrame.height_ = mmcvInfo.height
            mmFrame.step_ = mmcvInfo.width * stepRatio
            mmFrame.format_ = format
            return mmFrame
        }
    }

    /**
     * Only the feature methods write this flag, right after their load attempt. It stays false
     * until one of them has been called with a loadable model.
     */
    var isloadFaceFeatures: Boolean = false
        private set

    private var faceFeatures: FaceFeatures? = null

    private var videoProcessor: VideoProcessor? = null

    private var faceGender: FaceGender? = null

    private var faceAge: FaceAge? = null

    private var beautyProcessor: BeautyProcessor? = null

    private var segmentation: Segmentation? = null

    private var rotateFace: RotateFace? = null

    /**
     * Value that counter is reset to each time the segmentation model runs; releaseSegment sets it
     * back to 0.
     */
    private var segmentCount: Int = 0

    /**
     * 人像分割
     */
    private val segmentationInfo: SegmentationInfo = SegmentationInfo()
    /**
     * Countdown for segmentProcess: while it is above zero and a mask is cached, calls return the
     * cached mask without running the model.
     */
    private val counter: AtomicInteger = AtomicInteger(0)


    fun isLoadFace(): Boolean {
        return isloadFaceFeatures
    }

    /**
     * Loads the model at most once. On failure the field is nulled, so the next call tries again.
     * Callers that are already synchronized re-enter the same monitor, because JVM monitors are
     * reentrant.
     */
    @Synchronized
    fun init_MMCV_FaceFeature(path: String) {
        // 如果当前模型没有被加载，且模型文件存在，则加载模型
        if (null == faceFeatures && !TextUtils.isEmpty(path)) {
            // 创建FaceFeatures实例
            faceFeatures = FaceFeatures()
            // 如果FaceFeatures实例加载模型失败，则释放FaceFeatures实例
            if (!faceFeatures!!.LoadModel(path)) {
                // Releases the native side before dropping the reference; just nulling the field
                // would leave the failed instance's resources held.
                faceFeatures!!.Release()
                faceFeatures = null
            }
        }
    }

    // 提取小人脸特征
    @Synchronized
    fun imageTo1k(mmcvFrameBeauty: MMFrame, mmcvInfoBeauty: VideoInfo): Array<FloatArray> {
        // Loads the model if needed and records whether it is present. This method reads
        // landmarks_96_, while imageTo10k reads orig_landmarks_96_.
        init_MMCV_FaceFeature(MediaConfig.featureModelPath); isloadFaceFeatures = faceFeatures != null
        val featuresParam = FaceFeaturesParams()
        val landmarks96 = ArrayList<FloatArray>()
        val trackingIds = ArrayList<Int>()
        // Landmarks and tracking ids are added in the same face order, so the i-th landmark array
        // pairs with the i-th id in the params.
        for (faceInfo in mmcvInfoBeauty.facesinfo_) {
            landmarks96.add(faceInfo.landmarks_96_)
            trackingIds.add(faceInfo.tracking_id_)
        }
        featuresParam.multi_landmarks_96_ = landmarks96.toTypedArray()
        featuresParam.multi_tracking_id_ = trackingIds.toIntArray()
        val featuresInfo = FaceFeaturesInfo()
        faceFeatures!!.ExtractFeaturesV2(mmcvFrameBeauty, featuresParam, featuresInfo)
        // The result is whatever ExtractFeaturesV2 wrote into features_small_features_.
        return featuresInfo.features_small_features_
    }

    // 提取大人脸特征
    @Synchronized
    fun imageTo10k(format: Int, stepRatio: Int, mmcvInfo: MMCVInfo): Array<ByteArray>? {
        init_MMCV_FaceFeature(MediaConfig.featureModelPath); isloadFaceFeatures = faceFeatures != null
        // The property is copied to a local so the null check smart-casts and later use needs no
        // !!.
        val faceFeatures = faceFeatures
        if (faceFeatures == null) {
            return null
        }
        val featuresParam = FaceFeaturesParams()
        featuresParam.big_features_version_ = 1597463007
        val conf_landmarks_96 = ArrayList<FloatArray>()
        val tracking_ids = ArrayList<Int>()
        val mmFrame = getmmFrame(format, stepRatio, mmcvInfo)
        // For format 4, a buffer length that doesn't match step*height is taken to mean the buffer
        // is stored with width and height swapped, so the recorder size is used instead. For
        // example, with a size of 1280x720 the frame becomes 720 wide and 1280 high, with step
        // 2880. That gives 2880*1280 = 3686400 bytes, which matches a 720x1280 four-byte buffer.
        if (format == 4) {
            // 数据长度与宽高不符时交换宽高
            if (mmFrame.step_ * mmFrame.height_ != mmFrame.data_len_) {
                mmFrame.width_ = RecordManager.instance.size.height
                mmFrame.height_ = RecordManager.instance.size.width
                mmFrame.step_ = mmFrame.width_ * stepRatio
            }
        }

        // If the swapped size still doesn't match the buffer, null is returned and the engine
        // never sees the buffer.
        if (format == 4 && mmFrame.step_ * mmFrame.height_ != mmFrame.data_len_) {
            return null
        }

        val facesInfo = mmcvInfo.videoInfo.facesinfo_

        for (i in facesInfo.indices) {
            conf_landmarks_96.add(facesInfo[i].orig_landmarks_96_)
            tracking_ids.add(facesInfo[i].tracking_id_)
        }

        // 设置FaceFeaturesParams中的conf_landmarks_96_和tracking_ids_
        featuresParam.multi_landmarks_96_ = conf_landmarks_96.toTypedArray()
        featuresParam.multi_tracking_id_ = tracking_ids.toIntArray()

        // 调用ExtractFeaturesV3方法，提取特征
        val featuresInfo = FaceFeaturesInfo()
        // Returns null when ExtractFeaturesV3 reports failure, so callers see the same result as
        // when no model is loaded.
        return if (faceFeatures.ExtractFeaturesV3(mmFrame, featuresParam, featuresInfo)) {
            // 返回特征信息
            featuresInfo.featuers_big_features_
        } else {
            null
        }
    }

    // 将字节特征转换为浮点特征
    @Synchronized
    fun byteToFloat(data: Array<ByteArray>?): Array<FloatArray> {
        // A null input gives an empty array. Otherwise each byte feature goes through
        // ExtractFeatures in order, so output index i belongs to input index i.
        init_MMCV_FaceFeature(MediaConfig.featureModelPath); isloadFaceFeatures = faceFeatures != null

        val lists = ArrayList<FloatArray>()
        if (data == null) {
            return lists.toTypedArray<FloatArray>()
        }
        for (i in data.indices) {
            val floats = faceFeatures!!.ExtractFeatures(data[i])
            lists.add(floats)
        }
        return lists.toTypedArray<FloatArray>()
    }

    /**
     * 获取亲密度
     */
    fun compareFeatures(features1: FloatArray, features2: FloatArray): Float {
        // Returns 0f when the feature model cannot be loaded, so a missing model reads as no
        // similarity, not as an error.
        init_MMCV_FaceFeature(MediaConfig.featureModelPath); isloadFaceFeatures = faceFeatures != null

        return if (faceFeatures == null) {
            0f
        } else faceFeatures!!.CompareFeatures(features1, features2)
    }

    /**
     * 人像特征模型
     **/
    private fun releaseFeature() {
        if (faceFeatures != null) {
            faceFeatures!!.Release()
            faceFeatures = null
        }
    }

    fun getWarpKeyPoints(params: BeautyWarpParams, ret_info: BeautyWarpInfo): Boolean {

        // The beauty processor is created on the first warp request and kept until release().
        if (beautyProcessor == null) {
            beautyProcessor = BeautyProcessor()
        }
        return beautyProcessor!!.GetWarpKeyPoints(params, ret_info)
    }


    /**
     * 主要逻辑
     **/
    @Synchronized
    fun processFrame(mmcvFrame: MMFrame, videoParams: VideoParams, videoInfo: VideoInfo) {
        // The video model needs two paths. With fewer than two, videoProcessor stays null, the
        // call below does nothing and videoInfo is left untouched. processStaticFrameWrap then
        // finds no faces.
        val paths = MediaConfig.videoProcessModelPath
        if (videoProcessor == null && paths != null && paths.size >= 2) {
            videoProcessor = VideoProcessor()
            videoProcessor!!.LoadModel(paths[0], paths[1])
        }
        videoProcessor?.ProcessFrame(mmcvFrame, videoParams, videoInfo)
    }

    private fun releaseVideoProcess() {
        videoProcessor?.Release()
        videoProcessor = null
    }

    /**
     * 性别模型
     **/
    fun getGender(index: Int, format: Int, stepRatio: Int, mmcvInfo: MMCVInfo?): Int {
        // ageGenderPaths is read as [age, gender]: gender loads paths[1] and so needs at least two
        // entries, while getAge loads paths[0].
        val paths = MediaConfig.ageGenderPaths
        if (faceGender == null && paths != null && paths.size > 1) {
            faceGender = FaceGender()
            faceGender!!.LoadModel(paths[1])
        }
        val faceGender = faceGender
        if (faceGender == null || mmcvInfo == null) {
            return -1
        }

        val param = FaceGenderParams()
        // index must be a valid position in facesinfo_, or the array access throws.
        val orig_landmarks: FloatArray? = mmcvInfo.videoInfo.facesinfo_[index].orig_landmarks_96_
        val isFrontCamera: Boolean = mmcvInfo.isFrontCamera
        val rotate_degree: Int = mmcvInfo.cameraDegree
        val restore_degree: Int = mmcvInfo.restoreDegree
        param.coord_96pt_ = orig_landmarks
        param.fliped_show_ = isFrontCamera
        param.rotate_degree_ = rotate_degree
        param.restore_degree_ = restore_degree
        val info = FaceGenderInfo()
        val mmFrame = getmmFrame(format, stepRatio, mmcvInfo)
        val ret = faceGender.ProcessFrame(mmFrame, param, info)
        MDLog.i(
            AppLog.Face.attributeTag,
            "gender = " + info.ret_state_
        )
        // Returns -1 when the model is missing, mmcvInfo is null or processing fails. A successful
        // ret_state_ is shifted up by one, so a state of 0 returns 1.
        return if (ret) info.ret_state_ + 1 else -1
    }

    /**
     * 年龄模型
     **/
    fun getAge(index: Int, format: Int, stepRatio: Int, mmcvInfo: MMCVInfo?): Int {
        // Age uses the first path, so a single entry in ageGenderPaths is enough.
        val paths = MediaConfig.ageGenderPaths
        if (faceAge == null && paths != null && paths.size > 0) {
            faceAge = FaceAge()
            faceAge!!.LoadModel(paths[0])
        }
        val faceAge = faceAge
        if (faceAge == null || mmcvInfo == null) {
            return -1
        }
        val param = FaceAgeParams()
        val orig_landmarks: FloatArray? = mmcvInfo.videoInfo.facesinfo_[index].orig_landmarks_96_
        val isFrontCamera: Boolean = mmcvInfo.isFrontCamera
        val rotate_degree: Int = mmcvInfo.cameraDegree
        val restore_degree: Int = mmcvInfo.restoreDegree
        param.coord_96pt_ = orig_landmarks
        param.fliped_show_ = isFrontCamera
        param.rotate_degree_ = rotate_degree
        param.restore_degree_ = restore_degree
        val info = FaceAgeInfo()
        val mmFrame = getmmFrame(format, stepRatio, mmcvInfo)
        val ret = faceAge.ProcessFrame(mmFrame, param, info)
        MDLog.i(
            AppLog.Face.attributeTag,
            "age = " + info.ret_age_
        )
        // Gives -1 on failure, the same as when no model is available; otherwise the raw ret_age_.
        return if (ret) info.ret_age_ else -1
    }

    private fun releaseRotateFace() {
        if (rotateFace != null) {
            rotateFace!!.Release()
            rotateFace = null
        }
    }

    fun rotateFace(
        srcFrame: MMFrame,
        estParams: EstFaceParams,
        dstFrame: MMFrame
    ): Boolean {
        // The Elvis operator creates the rotation engine on first use and stores it, so rotateFace
        // and reRotateFace share one instance.
        val rotateFace = rotateFace?: RotateFace().also { rotateFace=it }

        return rotateFace.rotateface(srcFrame, estParams, dstFrame)
    }

    fun reRotateFace(
        estFaceParams: EstFaceParams,
        resFaceParams: ResFaceParams,
        resFaceInfo: ResFaceInfo
    ): Boolean {
        val rotateFace = rotateFace?: RotateFace().also { rotateFace=it }
        // Maps the face found in the rotated frame back to source coordinates.
        // processStaticFrameWrap passes the same EstFaceParams it gave rotateFace, so the forward
        // and reverse mappings match.
        return rotateFace.restorerotatedface(estFaceParams, resFaceParams, resFaceInfo)
    }

    /**
     * 判断是否需要旋转人脸
     */
    fun needRotateFace(videoInfo: VideoInfo, angleRotate: Float): Boolean {
        // True if any face's euler_angles_[1] is strictly greater than angleRotate. The comparison
        // is signed and uses no abs. For example, with a limit of 15, angles 10 and 20 give true,
        // and -30 alone gives false.
        if (videoInfo.facesinfo_ == null) {
            return false
        }
        if (videoInfo.facesinfo_.isEmpty()) {
            return false
        }

        val restult = videoInfo.facesinfo_.filter {
            it.euler_angles_[1] > angleRotate
        }
        return restult.isNotEmpty()
    }

    fun processStaticFrameWrap(
        mmcvInfo: MMCVInfo,
        angleRotate: Float,
        bitmap: Bitmap,
        frameVideoInfo: VideoInfo
    ) {
        // bitmap转mmframe 必须要生成一样的frame格式
        val bytes = BitmapUtils.getPixelBytes(bitmap)
        // The frame must match the camera frame layout: four bytes per pixel, stride width * 4 and
        // format 4, the same layout imageTo10k checks its buffers against.
        val mmFramePic = MMFrame()
        mmFramePic.data_ptr_ = bytes
        mmFramePic.data_len_ = bytes.size
        mmFramePic.width_ = bitmap.width
        mmFramePic.height_ = bitmap.height
        mmFramePic.step_ = bitmap.width * 4
        mmFramePic.format_ = 4
        val videoParamsWrap = VideoParams()
        // 人脸对齐算法版本
        videoParamsWrap.face_alignment_version_ = 2
        // 处理旋转角度
        val mRotateDegreeWrap: Int = (360 + mmcvInfo.cameraDegree - 90) % 360 //旋转角度，90/180/270
        videoParamsWrap.rotate_degree_ = mRotateDegreeWrap
        videoParamsWrap.restore_degree_ = 0 //图像翻转角度，0/90/180/270
        // true 开启多人脸检测，false开启单人脸检测
        videoParamsWrap.multifaces_switch_ = true
        // 开启哈哈镜
        videoParamsWrap.warp_type_ = 10
        // 设置哈哈镜参数
        val xCameraWarpLevMod = XCameraWarpLevelParams()
        // 保存哈哈镜参数
        videoParamsWrap.warp_level_group_ = xCameraWarpLevMod
        // 启用单帧图片模式
        videoParamsWrap.detect_single_frame_ = true
        // 同步人脸对齐
        videoParamsWrap.asynchronous_face_detect_ = false
        // 对检测到的人脸进行严格过滤
        videoParamsWrap.feature_strict_ = true

        // 多人脸过滤
        val filterFaceList: List<SingleFaceInfo>? = mmcvInfo.mLastFrameVideoInfo
            ?.facesinfo_?.filter {
                // Faces come from the previous frame's VideoInfo, not from this bitmap. A face is
                // kept when the absolute corrected roll exceeds angleRotate; for example, camera
                // 90 and Z 30 give 30, which passes a limit of 20.
                val faceAngle = getRealFaceRotate(
                    it.euler_angles_[2],
                    mmcvInfo.cameraDegree
                )
                MDLog.i(AppLog.Face.rotateTag, "warp rotate = $faceAngle")
                abs(faceAngle) > angleRotate
            }
        MDLog.i(AppLog.Face.rotateTag, "camera rotate = " + mmcvInfo.cameraDegree)

        // Once any face is tilted, only tilted faces are processed, and frameVideoInfo's faces are
        // replaced by the restored list. Untilted faces from that frame are not in the result.
        if (filterFaceList != null && filterFaceList.isNotEmpty()) {
            //设置旋转后人脸数据
            val listInfo = mutableListOf<SingleFaceInfo>()
            // 人脸旋转矫正
            val estFaceParams = EstFaceParams()
            // Both parameter objects are reused across loop iterations. Each iteration rewrites
            // every field it uses before calling the engine.
            val resFaceParams = ResFaceParams()
            for (i in filterFaceList) {
                val rtnInfo = ResFaceInfo()
                rtnInfo.SingleFacesAttr_ = SingleFaceInfo()
                // face_rect_ holds left, top, right and bottom in preview space. x is scaled by
                // previewHeight and y by previewWidth, because the preview dimensions are swapped
                // relative to the bitmap. For example, x 360 with previewHeight 720 on a 1080-wide
                // bitmap gives 540.
                val left = i.face_rect_[0] / mmcvInfo.previewHeight * bitmap.width
                val top = i.face_rect_[1] / mmcvInfo.previewWidth * bitmap.height
                val width = (i.face_rect_[2] - i.face_rect_[0]) / mmcvInfo.previewHeight * bitmap.width
                val height = (i.face_rect_[3] - i.face_rect_[1]) / mmcvInfo.previewWidth * bitmap.height
                MDLog.i(
                    AppLog.Face.rotateTag,
                    "left = $left top = $top width = $width height = $height"
                )

                // Frame rotation and restore stay at 0 here; the tilt is passed only through
                // EFRollDeg below.
                estFaceParams.rotate_degree_ = 0
                estFaceParams.restore_degree_ = 0
                estFaceParams.image_width_ = bitmap.width
                estFaceParams.image_height_ = bitmap.height
                estFaceParams.EFParamsGroup = EFParams()
                estFaceParams.EFParamsGroup.EFRollDeg = getRealFaceRotate(i.euler_angles_[2], mmcvInfo.cameraDegree)
                estFaceParams.EFParamsGroup.EFRect =
                    floatArrayOf(left, top, width, height)

                val mmFrame1 = MMFrame()
                // mmFrame1 receives the rotated face image, and only that frame goes to detection.
                val rotateFace: Boolean = instance.rotateFace(mmFramePic, estFaceParams, mmFrame1)
                if (rotateFace) {
                    MDLog.i(
                        AppLog.Face.rotateTag,
                        "mmframe = " + mmFramePic.width_ + " + " + mmFramePic.height_ + " + " + mmFramePic.data_len_
                    )


                    //计算单个人脸结果集
                    val tempVideo = VideoInfo()

                    // Runs single-frame detection on the rotated image. Only the first face found
                    // is restored, so each tilted face adds at most one entry.
                    processFrame(mmFrame1, videoParamsWrap, tempVideo)
                    MDLog.i(AppLog.Face.rotateTag, "tempVideo size = " + tempVideo.facesinfo_?.size)
                    if (tempVideo.facesinfo_ != null && tempVideo.facesinfo_.isNotEmpty()) {
                        resFaceParams.SingleFacesGroup = tempVideo.facesinfo_[0]
                        // A face is added only if restoring succeeds and yields attributes. If
                        // every face fails, facesinfo_ becomes an empty array.
                        val restored = reRotateFace(estFaceParams, resFaceParams, rtnInfo)
                        MDLog.i(AppLog.Face.rotateTag, "singleFaceAttr = " + rtnInfo.SingleFacesAttr_)
                        if (restored) rtnInfo.SingleFacesAttr_?.let {
                            listInfo.add(it)
                        }
                    }
                }
            }

            //设置最终结果
            frameVideoInfo.facesinfo_=(listInfo.toTypedArray())
        }else{
            // Reached when there is no previous frame info or no face exceeds the angle; the whole
            // bitmap is then detected directly.
            processFrame(mmFramePic, videoParamsWrap, frameVideoInfo)
        }

        // The detection result replaces mmcvInfo's own VideoInfo before adjustMMCVInfo runs on it.
        mmcvInfo.videoInfo=(frameVideoInfo)
        mmcvInfo.adjustMMCVInfo()
    }


    /**
     * 图像分割
     */
    @Synchronized
    fun segmentProcess(mmcvInfo: MMCVInfo): ByteArray {

        // With no model path the model never runs: the cached mask is returned, or an empty array
        // if none exists yet.
        val paths = MediaConfig.segmentationModelPath
        if (TextUtils.isEmpty(paths)) {
            if (segmentationInfo.mask_ == null) {
                segmentationInfo.mask_ = ByteArray(0)
            }
            return segmentationInfo.mask_
        }

        // getAndDecrement returns the old value. After a run the counter is set to segmentCount
        // and then decremented, so segmentCount N allows N-1 cached returns between runs. For
        // example, N = 3 gives: run (counter 2), reuse (1), reuse (0), run. With N of 0 or 1, the
        // model runs on every call.
        if (counter.getAndDecrement() > 0 && segmentationInfo.mask_ != null){
            return segmentationInfo.mask_
        }

        if (segmentation == null && !TextUtils.isEmpty(paths)) {
            segmentation = Segmentation()
            segmentation!!.LoadModel(paths)
        }

        // Ensures a non-null mask exists before processing, so a non-null array is returned even
        // if the engine writes nothing.
        if (segmentationInfo.mask_ == null) {
            segmentationInfo.mask_ = ByteArray(0)
        }

        //卡顿次数重置
        counter.set(segmentCount)

        //参数初始化
        val segmentationParam = SegmentationParams()
        segmentationParam.debug_on_ = false

        //旋转角度
        val isFrontCamera: Boolean = mmcvInfo.isFrontCamera

        //分割FrameType
        val format = mmcvInfo.format
        val stepRatio: Int
        // NV21 frames use one-byte luma rows and pass the camera's flip and angles unchanged.
        // Other formats are treated as four-byte pixels with no flip and a rotation of
        // (cameraDegree - 90) % 360, the same rotation processStaticFrameWrap uses.
        if(format == ImageFormat.NV21){
            segmentationParam.fliped_show_ = isFrontCamera
            segmentationParam.restore_degree_ = mmcvInfo.restoreDegree
            segmentationParam.rotate_degree_ = mmcvInfo.cameraDegree
            stepRatio = 1
        } else{
            segmentationParam.fliped_show_ = false
            segmentationParam.restore_degree_ = 0
            segmentationParam.rotate_degree_ = (360 + mmcvInfo.cameraDegree - 90) % 360
            stepRatio = 4
        }

        //构建MMFrame
        val mmFrame = getmmFrame(format, stepRatio, mmcvInfo)
        val startTime = System.currentTimeMillis()
        // segmentation is non-null here because the path was checked as non-empty above. The
        // returned mask is whatever segmentationInfo holds after this call, and later calls
        // overwrite it.
        segmentation!!.ProcessFrame(mmFrame, segmentationParam, segmentationInfo)
        MDLog.i(AppLog.Segment.processTag, "time = " + (System.currentTimeMillis() - startTime))
        counter.decrementAndGet()
        return segmentationInfo.mask_
    }

    /**
     * Clearing the mask and zeroing the countdown makes the next segmentProcess run the model
     * instead of returning a stale mask.
     */
    private fun releaseSegment() {
        if (segmentation != null) {
            segmentation!!.Release()
            segmentation = null
        }
        segmentationInfo.mask_ = null
        counter.set(0)
        segmentCount = 0
    }

    /**
     * 释放分割、特征和视频处理模型
     */
    fun release() {
        // Segmentation, feature, video processor, rotation, beauty, gender and age objects are
        // released here. Each is recreated on its next use.
        releaseSegment()
        releaseFeature()
        releaseVideoProcess()
        releaseRotateFace()
        // These three engines have no release helper, so they are released inline with null-safe
        // calls.
        beautyProcessor?.Release()
        beautyProcessor = null
        faceGender?.Release()
        faceGender = null
        faceAge?.Release()
        faceAge = null
    }
}

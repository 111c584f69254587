/*
 * Tunes face-shape warp levels so that, after warping, distance ratios between the face's key
 * points reach the target values of the chosen adaptive style. adaptiveAdjust queues the tuning on
 * a single background executor and returns the face's current params at once. The result arrives
 * later as an UpdateFaceParameterEvent for the face's userId. The tuning raises or lowers one
 * level at a time in 0.05 steps, asks MMCVHelper for the warped key points after each step, and
 * measures them with the ratio helpers. Key points come as one float array that holds each point's
 * x at index k and its y at index k + 104.
 */
package com.seltezo.hdcamera.config

import android.graphics.PointF
import com.welnotec.beauty.BeautyWarpInfo
import com.welnotec.beauty.BeautyWarpParams
import com.welnotec.beauty.XCameraWarpLevelParams
import com.seltezo.hdcamera.foundation.api.beans.FaceBeautyParams
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.dispatch.event.UpdateFaceParameterEvent
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.gui.style.BeautyStyleIds
import com.seltezo.hdcamera.media.MMCVHelper
import com.seltezo.hdcamera.media.entity.FaceParameter

/**
 * 美型智能适配，该流程运行子线程中。
 * 逐步调整各美型参数，直到形变后的关键点比例达到目标值。
 */
class FaceAdaptiveHelper private constructor() {

    /**
     * The companion holds the one shared helper, created lazily by getInstance, and the converter
     * from FaceBeautyParams to the SDK's level type.
     */
    companion object {
        /** The warp levels of these params, in the form the face SDK's warp takes them. */
        fun toWarpLevels(params: FaceBeautyParams) = XCameraWarpLevelParams().apply {
            mm_thin_face_ = params.mm_thin_face_
            short_face_ = params.short_face_
            eye_size_ = params.eye_size_
            eye_distance_ = params.eye_distance_
            eye_tilt_ratio_ = params.eye_tilt_ratio_
            lip_size_ = params.lip_size_
            lip_thickness_ = params.lip_thickness_
            nose_size_ = params.nose_size_
            nose_width_ = params.nose_width_
            nose_tip_size_ = params.nose_tip_size_
            nose_ridge_width_ = params.nose_ridge_width_
            nose_lift_ = params.nose_lift_
            forehead_ud_ = params.forehead_ud_
            chin_length_ = params.chin_length_
            chin_width_ = params.chin_width_
        }

        private var instance: FaceAdaptiveHelper? = null
        private fun setInstance(helper: FaceAdaptiveHelper?) {
            Companion.instance = helper
        }

        private val storedInstance: FaceAdaptiveHelper?
            private get() = Companion.instance

        /**
         * Double-checked creation: the lock on the class object is taken only while no instance
         * exists. The second check inside the lock stops two threads that both saw null from
         * creating two helpers.
         */
        fun getInstance(): FaceAdaptiveHelper {
            if (Companion.storedInstance == null) {
                synchronized(FaceAdaptiveHelper::class.java) {
                    if (Companion.storedInstance == null) {
                        setInstance(FaceAdaptiveHelper())
                    }
                }

            }
            return Companion.storedInstance!!
        }
    }

    /**
     * Face width is the straight distance between points 0 and 18; for example, x 100 and 300 at
     * the same y gives 200. Every width-based ratio below divides by it.
     */
    private fun getFaceWidth(landmarks: FloatArray): Double {
        val cheek0: PointF = PointF(landmarks[0], landmarks[104])
        val cheek18: PointF = PointF(landmarks.get(18), landmarks.get(122))
        return distance(cheek0, cheek18)
    }

    /**
     * Face height is the distance from point 9 to the midpoint of points 0 and 18, and it is the
     * divisor only for the chin ratio.
     */
    private fun getFaceHeight(landmarks: FloatArray): Double {
        val noseBottom: PointF = PointF(landmarks[9], landmarks.get(113))
        val cheek0: PointF = PointF(landmarks.get(0), landmarks.get(104))
        val cheek18: PointF = PointF(landmarks.get(18), landmarks.get(122))
        val centerCheek: PointF = PointF(
            (cheek18.x + cheek0.x) / 2,
            (cheek18.y + cheek0.y) / 2
        )
        return distance(noseBottom, centerCheek)
    }

    /**
     * Euclidean distance computed in Float and widened to Double; for (0,0) and (3,4) it returns
     * 5.0.
     */
    private fun distance(point1: PointF, point2: PointF): Double {
        return Math.sqrt(
            Math.abs(
                (point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y)
            ).toDouble()
        )
    }

    /**
     * 脸宽为两端侧脸脸的水平距离与脸宽的比值，约为0.56
     */
    private fun getFaceWidthRatio(landmarks: FloatArray, faceWidth: Double): Double {
        // Distance between points 6 and 12 over faceWidth. With faceWidth 200 and those points 120
        // apart, the ratio is 0.6, which is above the full style's 0.5405 target, so the thin-face
        // loop runs.
        val cheek3: PointF = PointF(landmarks.get(6), landmarks.get(110))
        val cheek15: PointF = PointF(landmarks.get(12), landmarks.get(116))
        return distance(cheek3, cheek15) / faceWidth
    }

    private fun getMouthRatio(landmarks: FloatArray, faceWidth: Double): Double {
        // Distance between points 76 and 82 over faceWidth, compared with the lipSize target.
        val mouthRight: PointF = PointF(landmarks.get(76), landmarks.get(180))
        val mouthLeft: PointF = PointF(landmarks.get(82), landmarks.get(186))
        return distance(mouthRight, mouthLeft) / faceWidth
    }

    private fun getEyeRatio(landmarks: FloatArray, faceWidth: Double): Double {
        // Distance between points 39 and 45 over faceWidth; unlike the other ratios, this one is
        // pushed up toward its target.
        val eyeRigth: PointF = PointF(landmarks.get(39), landmarks.get(143))
        val eyeLeft: PointF = PointF(landmarks.get(45), landmarks.get(149))
        return distance(eyeRigth, eyeLeft) / faceWidth
    }

    private fun getEyeDistanceRatio(landmarks: FloatArray, faceWidth: Double): Double {
        // Distance between points 45 and 51 over faceWidth, moved in either direction toward
        // eyeDistance.
        val innerEyes: PointF = PointF(landmarks.get(45), landmarks.get(149))
        val outsideEyes: PointF = PointF(landmarks.get(51), landmarks.get(155))
        return distance(innerEyes, outsideEyes) / faceWidth
    }

    private fun getChinHeightRatio(landmarks: FloatArray, faceHeight: Double): Double {
        // Distance between points 85 and 9, divided by faceHeight rather than faceWidth.
        val chinBottom: PointF = PointF(landmarks.get(85), landmarks.get(189))
        val noseBottom: PointF = PointF(landmarks.get(9), landmarks.get(113))
        return distance(chinBottom, noseBottom) / faceHeight
    }

    /**
     * Sets the preview size and fixed SDK options; adaptive fills in the landmarks, angles and
     * levels before each warp call.
     */
    private fun buildBeautyWarpParams(faceParameter: FaceParameter): BeautyWarpParams {
        val warpInParams: BeautyWarpParams = BeautyWarpParams()
        warpInParams.image_width_ = faceParameter.previewWidth
        warpInParams.image_height_ = faceParameter.previewHeight
        warpInParams.is_stable_ = false
        warpInParams.multifaces_switch_ = true
        warpInParams.warp_type_ = 10
        return warpInParams
    }

    fun adaptiveAdjust(
        parameter: FaceParameter,
        style: Int
    ): FaceBeautyParams {
        // The tuning runs on the single executor, so requests made in a row are tuned one after
        // another, not concurrently.
        ThreadPools.singleExecutor.execute(object : Runnable {
            override fun run() {
                adaptive(parameter, style)
            }
        })
        // 适配期间返回渲染的默认参数
        val beautyParams: FaceBeautyParams = parameter.xCameraWarpLevelParams
        beautyParams.skin_smooth = parameter.xCameraWarpLevelParams.skin_smooth
        beautyParams.eyesAreaAmount = parameter.xCameraWarpLevelParams.eyesAreaAmount
        return beautyParams
    }

    /**
     * Features are tuned in a fixed order: face width, lips, eye size, eye distance, chin. Levels
     * carry over, so every later warp also applies the earlier results, and later features are
     * measured on a face the earlier levels have already changed.
     */
    private fun adaptive(
        faceParameter: FaceParameter,
        styleId: Int
    ) {
        var skinSmooth: Float
        var mmThinFace: Float
        var lipSize: Float
        var eyeSize: Float
        var eyeDistance: Float
        var chinLength: Float
        var foreheadUD: Float
        // Targets per style; any other style id returns here and posts no event.
        if (styleId == BeautyStyleIds.getFullAdaptStyle()) {
            skinSmooth = 0.67f
            mmThinFace = 0.5405405f // 这里的mmThinFace表示脸宽比例，实际为修脸参数
            lipSize = 0.3088803f
            eyeSize = 0.21444443f
            eyeDistance = 0.28700128f
            chinLength = 0.13815789f
            foreheadUD = -0.35f
        } else if (styleId == BeautyStyleIds.getLightAdaptStyle()) {
            skinSmooth = 0.3f
            mmThinFace = 0.5660377f
            lipSize = 0.35185185f
            eyeSize = 0.20754717f
            eyeDistance = 0f
            chinLength = 0f
            foreheadUD = 0f
        } else {
            return
        }
        val warpInParams: BeautyWarpParams = buildBeautyWarpParams(faceParameter)
        // There is one face slot: index 0 of the level group is overwritten with fresh levels on
        // every step. The FloatArray(104) placeholder is replaced by the face's own landmarks just
        // below.
        warpInParams.warp_level_group_ = arrayOfNulls<XCameraWarpLevelParams>(1)
        warpInParams.landmarks104_ = Array(1) { FloatArray(104) }
        warpInParams.euler_angle_ = Array(1) { FloatArray(3) }
        warpInParams.landmarks104_[0] = faceParameter.landMark104
        warpInParams.euler_angle_[0] = faceParameter.eulerAngles
        // Width and height are taken once from the unwarped landmarks and kept as divisors for the
        // warped ones. As a result, a ratio changes only as its own points move, not because the
        // warp shrinks the whole face.
        val faceWidth: Double = getFaceWidth(faceParameter.landMark104!!)
        val faceHeight: Double = getFaceHeight(faceParameter.landMark104!!)
        // Starts from a fresh FaceBeautyParams and accumulates every tuned level; this object is
        // what the event finally carries.
        val xCameraWarpLevelParams: FaceBeautyParams = FaceBeautyParams()
        /******************************************基础美颜*********************************************/
        xCameraWarpLevelParams.skin_smooth = skinSmooth
        /**************瘦脸目标参数：脸宽为两端侧脸脸的水平距离与人脸框宽的比值，约为0.56。**************/
        if (mmThinFace > 0) {
            // Tuned only if the face is wider than the target. Each pass adds 0.05 to
            // mm_thin_face_, so 20 passes add at most 1.0. The loop stops at the first warp whose
            // ratio is at or below the target.
            if (getFaceWidthRatio(faceParameter.landMark104!!, faceWidth) > mmThinFace) {
                for (i in 0..19) {
                    xCameraWarpLevelParams.mm_thin_face_ = xCameraWarpLevelParams.mm_thin_face_ + 0.05f
                    warpInParams.warp_level_group_[0] = toWarpLevels(xCameraWarpLevelParams)
                    val warpOutParams: BeautyWarpInfo = BeautyWarpInfo()
                    // If the warp call returns false, the step still counts and the raised level
                    // is kept, so the next pass warps with a further 0.05.
                    if (MMCVHelper.instance
                            .getWarpKeyPoints(warpInParams, warpOutParams)
                    ) { // 达到正确值退出
                        val warpLandmarks: FloatArray = warpOutParams.warped_landmarks104_.get(0)
                        if (getFaceWidthRatio(warpLandmarks, faceWidth) <= mmThinFace) {
                            break
                        }
                    }
                }
            }
        }
        /****************唇部大小*****************/
        if (lipSize > 0) {
            // Same scheme for lip_size_: it is raised while the mouth ratio stays above lipSize,
            // for at most 20 steps.
            if (getMouthRatio(faceParameter.landMark104!!, faceWidth) > lipSize) {
                for (i in 0..19) {
                    xCameraWarpLevelParams.lip_size_ = xCameraWarpLevelParams.lip_size_ + 0.05f
                    warpInParams.warp_level_group_[0] = toWarpLevels(xCameraWarpLevelParams)
                    val warpOutParams: BeautyWarpInfo = BeautyWarpInfo()
                    if (MMCVHelper.instance
                            .getWarpKeyPoints(warpInParams, warpOutParams)
                    ) { // 达到正确值退出
                        val warpLandmarks: FloatArray = warpOutParams.warped_landmarks104_.get(0)
                        if (getMouthRatio(warpLandmarks, faceWidth) <= lipSize) {
                            break
                        }
                    }
                }
            }
        }
        /********************************大眼******************************/
        if (eyeSize > 0) {
            // Reverse direction: this runs when the eye ratio is below eyeSize and stops once a
            // warp brings it to eyeSize or above.
            if (getEyeRatio(faceParameter.landMark104!!, faceWidth) < eyeSize) {
                for (i in 0..19) {
                    xCameraWarpLevelParams.eye_size_ = xCameraWarpLevelParams.eye_size_ + 0.05f
                    warpInParams.warp_level_group_[0] = toWarpLevels(xCameraWarpLevelParams)
                    val warpOutParams: BeautyWarpInfo = BeautyWarpInfo()
                    if (MMCVHelper.instance
                            .getWarpKeyPoints(warpInParams, warpOutParams)
                    ) { // 达到正确值退出
                        val warpLandmarks: FloatArray = warpOutParams.warped_landmarks104_.get(0)
                        if (getEyeRatio(warpLandmarks, faceWidth) >= eyeSize) {
                            break
                        }
                    }
                }
            }
        }
        /**************************眼距******************************/
        if (eyeDistance > 0) {
            // This runs only when the inter-eye ratio differs from eyeDistance by more than 0.01.
            // eye_distance_ then moves up if the inter-eye ratio is above eyeDistance, otherwise
            // down, for at most 20 steps. The light style sets eyeDistance and chinLength to 0, so
            // this block and the chin block are skipped for it.
            if (Math.abs(getEyeDistanceRatio(faceParameter.landMark104!!, faceWidth) - eyeDistance) > 0.01) {
                if (getEyeDistanceRatio(faceParameter.landMark104!!, faceWidth) > eyeDistance) {
                    for (i in 0..19) {
                        xCameraWarpLevelParams.eye_distance_ = xCameraWarpLevelParams.eye_distance_ + 0.05f
                        warpInParams.warp_level_group_[0] = toWarpLevels(xCameraWarpLevelParams)
                        val warpOutParams: BeautyWarpInfo = BeautyWarpInfo()
                        if (MMCVHelper.instance
                                .getWarpKeyPoints(warpInParams, warpOutParams)
                        ) { // 达到正确值退出
                            val warpLandmarks: FloatArray = warpOutParams.warped_landmarks104_.get(0)
                            if (getEyeDistanceRatio(warpLandmarks, faceWidth) <= eyeDistance) {
                                break
                            }
                        }
                    }
                } else {
                    for (i in 0..19) {
                        // eye_distance_ falls by 0.05 per step here, so it can end up to 1.0 below
                        // its starting value.
                        xCameraWarpLevelParams.eye_distance_ = xCameraWarpLevelParams.eye_distance_ - 0.05f
                        warpInParams.warp_level_group_[0] = toWarpLevels(xCameraWarpLevelParams)
                        val warpOutParams: BeautyWarpInfo = BeautyWarpInfo()
                        if (MMCVHelper.instance
                                .getWarpKeyPoints(warpInParams, warpOutParams)
                        ) { // 达到正确值退出
                            val warpLandmarks: FloatArray = warpOutParams.warped_landmarks104_.get(0)
                            if (getEyeDistanceRatio(warpLandmarks, faceWidth) >= eyeDistance) {
                                break
                            }
                        }
                    }
                }
            }
        }
        /**********下巴长度**********/
        if (chinLength > 0) {
            // chin_length_ is raised while the chin ratio, measured against faceHeight, stays
            // above chinLength.
            if (getChinHeightRatio(faceParameter.landMark104!!, faceHeight) > chinLength) {
                for (i in 0..19) {
                    xCameraWarpLevelParams.chin_length_ = xCameraWarpLevelParams.chin_length_ + 0.05f
                    warpInParams.warp_level_group_[0] = toWarpLevels(xCameraWarpLevelParams)
                    val warpOutParams: BeautyWarpInfo = BeautyWarpInfo()
                    if (MMCVHelper.instance
                            .getWarpKeyPoints(warpInParams, warpOutParams)
                    ) { // 达到正确值退出
                        val warpLandmarks: FloatArray = warpOutParams.warped_landmarks104_.get(0)
                        if (getChinHeightRatio(warpLandmarks, faceHeight) <= chinLength) {
                            break
                        }
                    }
                }
            }
        }
        // Set directly, without any measurement. Only the full style has a nonzero value, -0.35,
        // so the light style leaves forehead_ud_ at its initial value.
        if (foreheadUD != 0f) {
            xCameraWarpLevelParams.forehead_ud_ = foreheadUD
        }
        // Posted from the executor thread once all steps end, whether or not each target was
        // reached.
        EventPoster.postEvent(
            UpdateFaceParameterEvent(
                xCameraWarpLevelParams,
                faceParameter.userId
            )
        )
    }
}

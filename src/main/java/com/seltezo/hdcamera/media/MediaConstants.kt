/*
 * Collects app-wide constant values: string keys for resource types, names of resources, models
 * and effects, default face-shape parameters and lookup intensity, preset aspect ratios, preview
 * size tiers and timing rates. Every property is read-only except SKIN_ANALYZE_NAME, which can be
 * reassigned at runtime. getSize is the only function, and it derives an output size from two
 * dimensions and an aspect ratio.
 */
package com.seltezo.hdcamera.media

import com.seltezo.hdcamera.media.utils.AspectRatio
import com.seltezo.hdcamera.media.utils.Size2

object MediaConstants {

    val APP_ID = ""

    /**
     * Beauty Face
     */
    val RESOURCE_TYPE_FACE = "beautyFace"

    /**
     * Filter
     */
    val RESOURCE_TYPE_FILTER = "filter"

    /**
     * customize
     */
    val RESOURCE_TYPE_MAKEUP = "makeup"
    val RESOURCE_TYPE_STYLE = "style"
    val RESOURCE_TYPE_EFFECT = "specialEffects"
    val RESOURCE_TYPE_UIRESOURCES = "uiResources"
    val RESOURCE_TYPE_MODAL = "modal"
    /**
     * Beautiful
     */
    val BEAUTIFUL_NAME = "beautiful"

    /**
     * FaceFinder
     */
    val FACE_FINDER_NAME = "face_finder"

    /**
     * 预览-滤镜
     */
    val FILTER_NAME = "light_room_filters"

    val MAKEUP_NAME = "makeup"

    val MODEL_NAME = "model"

    val STYLE_NAME = "style"

    val EFFECT_NAME = "effect"

    val LOCAL_MAKEUP = "local_makeup"

    /**
     * Local ui
     */
    val LOCAL_UI_NAME = "localui"

    /**
     * MMCV
     */
    val MMCV_MODEL_NAME = "mmcvModel"

    /**
     * imageSegmenterPrecise
     */
    val MMCV_SG_MODEL_NAME = "imageSegmenterPrecise"

    /**
     * 美颜部分
     */

    /**
     * 美白
     */
    val WHITENING_NAME = "whitening"

    /**
     * 牙齿美白
     */
    val TEETH_WHITEN_NAME = "teeth_whiten"

    /**
     * 美瞳
     */
    val EYE_SPARKLE_NAME = "eyeSparkle"

    val FACE_FEATURES_MODEL_NAME = "faceFeatures"

    /**
     * Age
     */
    val AGE_MODEL = "ageV2"

    /**
     * Gender
     */
    val GENDER_MODEL = "genderV2"

    val AGE_GENDER_MODEL = "ageGenderModel"

    val FINDER_NAME = "finder"

    /**
     * SkinAnalyze
     */
    var SKIN_ANALYZE_NAME = "skinAnalyze"

    /**
     * 预览滤镜-美颜效果
     */
    val MAKEUP_SKIN_SMOOTHING_MASK_NAME = "skin_smoothing_mask"

    /**
     * 彩虹效果
     */
    val EFFECT_RAINBOW_NAME = "rainbow"

    val MAKEUP_SKIN_SMOOTHING_MASK_IMAGE_NAME = "skin_smoothing_mask.png"

    /**
     * 预览-唇彩
     */
    val LOCAL_MAKEUP_LIP_STICK = "local_lip_stick"
    /**
     * 预览-美瞳
     */
    val LOCAL_MAKEUP_PUPIL = "local_pupil"
    /**
     * 预览-美容
     */
    val LOCAL_EYES_AREA_BLEND = "local_eyes_area_blend"
    /**
     * 预览-眼影
     */
    val LOCAL_EYE_LIDS = "local_eye_lids"

    val FACIALRECOGNITION_NAME = "FacialRecognition"

    val CONFIG_NAME = "config.json"

    /**
     * The five face-shape defaults below all share the value 0.5, for chin, eyes, lips, nose and
     * face width alike.
     */
    val CHIN_LENGTH = 0.5f

    val EYE_SIZE = 0.5f

    val LIP_THICKNESS = 0.5f

    val NOSE_SHAPE = 0.5f

    val FACE_WIDTH = 0.5f

    val DEFAULT_LOOK_UP_INTENSITY = 0.7f

    val ASPECT_RATIO_4_3 = AspectRatio.of(4, 3)

    val ASPECT_RATIO_16_9 = AspectRatio.of(16, 9)

    val ASPECT_RATIO_1_1 = AspectRatio.of(1, 1)

    /**
     * Built from the same 1:1 values as ASPECT_RATIO_1_1, so only its name sets it apart.
     */
    val ASPECT_RATIO_CIRCLE = AspectRatio.of(1, 1)

    val FACE_DETECT_RATE = 40

    val FACE_METERING_RATE = 15

    /**
     * Points to the same AspectRatio instance as ASPECT_RATIO_16_9, so the default is 16:9.
     */
    val DEFAULT_ASPECT_RATIO = ASPECT_RATIO_16_9

    val SCREEN_DEFAULT_VALUE = 0.05f

    val FACE_DETECT_DURATION = 3000

    val FACE_ROTATE_PHOTO = 25.0f

    val WEIBO_UID = "YOUR_WEIBO_UID"

    /**
     * Together with the two values below, this forms three preview tiers: 720, 480 and 360.
     */
    val BASE_PREVIEW_NUMBER = 720

    val BASE_PREVIEW_MEDIUM_NUMBER = 480

    val BASE_PREVIEW_LOW_NUMBER = 360

    /**
     * Keeps the shorter of width and height and scales the other side by the aspect ratio.
     */
    fun getSize(width: Int, height: Int, aspectRatio: AspectRatio): Size2 {
        // A tie keeps the width. For example, width 720, height 1280 and a ratio whose toFloat is
        // 1.5 give 720 x 1080, since 720 * 1.5 = 1080.
        return if (width <= height) {
            // The float product is truncated toward zero. Shifting left and then arithmetically
            // right by 4 keeps the low 28 bits with sign extension, so any scaled value below 2^27
            // passes through unchanged.
            Size2(width, (width * aspectRatio.toFloat()).toInt() shl 4 shr 4)
        } else {
            Size2((height * aspectRatio.toFloat()).toInt() shl 4 shr 4, height)
        }
    }
}

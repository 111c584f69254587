package com.seltezo.hdcamera.media.entity

import android.graphics.PointF
import android.graphics.RectF
import com.seltezo.hdcamera.foundation.api.beans.FaceBeautyParams

// Everything kept for one face: who it is, its beauty, makeup and style settings, and the landmarks and meshes of the current frame.
class FaceParameter {
    var faceID: Int = -1
    var userId: String = ""
    var age: Int = 0
    var gender: Int = 0
    var faceShape: Int = 0
    var skinQuality: Float = 0f
    var finderColor: String? = null
    var labelInfoBean: Any? = null
    var styleName: String? = null
    var isFirstDetect: Boolean = false
    var isApplicationFirstDetect: Boolean = false
    var isFaceDetectComplete: Boolean = false
    var detectTime: Long = 0
    var createTime: Long = 0
    var previewWidth: Int = 0
    var previewHeight: Int = 0

    var xCameraWarpLevelParams: FaceBeautyParams = FaceBeautyParams()
    var makeUp: MakeUp = MakeUp()

    var eulerAngles: FloatArray? = null
    var landMark104: FloatArray? = null
    var landMark137: FloatArray? = null
    var pointLandMark104: FloatArray? = null
    var pointLandMark137: FloatArray? = null
    var warpLandmark137: FloatArray? = null
    var effectLandMark137: FloatArray? = null
    var faceArray: Array<FloatArray>? = null
    var faceArray137: Array<FloatArray>? = null
    var teeth137: Array<FloatArray>? = null
    var lips: Array<FloatArray>? = null
    var eyeTri: Array<FloatArray>? = null
    var eyeBoundBox: Array<RectF>? = null
    var faceSkinHead: Array<FloatArray>? = null
    var faceSkinBelowHead: Array<FloatArray>? = null
    var lip_with_chin137: Array<FloatArray>? = null
    var teeth_with_chin137: Array<FloatArray>? = null

    var topLeft: PointF = PointF()
    var topRight: PointF = PointF()
    var bottomLeft: PointF = PointF()
    var bottomRight: PointF = PointF()
}

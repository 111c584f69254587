package com.seltezo.hdcamera.media

import com.core.glcore.cv.MMCVInfo

/**
 * One frame's face features: faceData1k the small float features per face, faceData10k the large
 * ones as bytes, with the frame they came from and the format and step ratio it was read with.
 */
class FaceFeatureEntity(val faceData1k: Array<FloatArray>?, val faceData10k: Array<ByteArray>?) {
    var mmcvInfo: MMCVInfo? = null
    var format = 0
    var rotation = 0

    /** The format the frame is read with again for age and gender. */
    val cropWidth: Int
        get() = format

    /** The step ratio the frame is read with again for age and gender, as for the features. */
    val cropHeight: Int
        get() = if (format == 4) 4 else 1
}

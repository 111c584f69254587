package com.seltezo.hdcamera.media.entity

// A face triangulation asset: triangle corner indexes into the landmarks, the landmark count, the two outer cheek points and the index lists used for sampling eyes and lips.
class FaceTriangulationEntity {
    var indexes: IntArray? = null
    var landmarks: Int = 0
    var left: Int = 0
    var right: Int = 0
    var left_eye: Int? = null
    var right_eye: Int? = null
    var eyesSamplePoint: FloatArray? = null
    var lipsSample: IntArray? = null

    /** The chin: the middle of the face contour, which runs from the left to the right cheek point. */
    val bottom: Int
        get() = (left + right) / 2
}

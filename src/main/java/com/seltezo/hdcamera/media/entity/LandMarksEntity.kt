package com.seltezo.hdcamera.media.entity

// Reference landmarks of a triangulation asset, interleaved x, y and normalized.
class LandMarksEntity {
    var landmarks: FloatArray? = null
}

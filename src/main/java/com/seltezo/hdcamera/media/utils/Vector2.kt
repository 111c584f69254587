package com.seltezo.hdcamera.media.utils

import kotlin.math.sqrt

// A 2D vector for the angle measures of FaceShapeHelper.
class Vector2(val x: Float, val y: Float) {
    fun dot(other: Vector2): Float = x * other.x + y * other.y

    fun normalize(): Vector2 {
        val length = sqrt(x * x + y * y)
        return if (length == 0f) this else Vector2(x / length, y / length)
    }
}

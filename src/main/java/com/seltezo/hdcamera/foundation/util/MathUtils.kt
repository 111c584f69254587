package com.seltezo.hdcamera.foundation.util

import android.graphics.PointF
import kotlin.math.hypot

/**
 * Float helpers for distance and linear interpolation.
 */
object MathUtils {

    /**
     * 计算两点之间的距离
     * @param x1, x2
     * @param y1, y2
     */
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // hypot works in double and avoids overflow in the squared terms. For example, (0,0) to
        // (3,4) gives 5.
        return hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
    }

    /**
     * 计算两点之间的距离
     * @param point1 起点
     * @param point2 终点
     */
    fun distance(point1: PointF, point2: PointF): Float {
        return hypot((point2.x - point1.x).toDouble(), (point2.y - point1.y).toDouble()).toFloat()
    }


    /**
     * 插值运算
     * @param x
     * @param y
     * @param t     [0, 1]
     */
    fun mix(x: Float, y: Float, t: Float): Float {
        // t = 0 gives x and t = 1 gives y. Values outside [0, 1] are not clamped, so they
        // extrapolate. For example, mix(2, 6, 0.25) = 3.
        return x + t * (y - x)
    }


    /**
     * 插值运算
     * @param x : 起点
     * @param y : 终点
     * @param t
     */
    fun mix(x: FloatArray, y: FloatArray, t: FloatArray): FloatArray {
        // Arrays of different lengths give an empty array instead of throwing.
        if (x.size != y.size || y.size != t.size) {
            return FloatArray(0)
        }

        val result = ArrayList<Float>(x.size)
        var it = 0
        for (i in x.indices) {
            // Each element uses its own t.
            result.add(mix(x[i], y[it], t[it]))
            it++
        }

        return result.toFloatArray()
    }
}

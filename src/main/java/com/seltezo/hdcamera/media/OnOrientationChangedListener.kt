/*
 * Delivers orientation changes as enum constants carrying degrees; UNKNOWN reports 0, the same as
 * CLOCK_0.
 */
package com.seltezo.hdcamera.media

interface OnOrientationChangedListener {

    fun onOrientationChanged(newOrientation: CameraOrientation)

    enum class CameraOrientation(degree: Int) {
        CLOCK_0(0),
        CLOCK_3(90),
        CLOCK_6(180),
        CLOCK_9(270),
        UNKNOWN(0);

        var degree: Int = degree
            internal set
    }
}

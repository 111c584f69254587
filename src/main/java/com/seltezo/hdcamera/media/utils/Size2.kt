/*
 * Holds an integer width and height. Equality and hashing use both values, while ordering uses
 * only the area.
 */
package com.seltezo.hdcamera.media.utils

import android.support.annotation.NonNull

class Size2(val width: Int,val height: Int) : Comparable<Size2> {
    override fun compareTo(another: Size2): Int {
        return compareArea(another)
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (this === other) {
            return true
        }
        if (other is  Size2) {
            return width == other.width && height == other.height
        }
        return false
    }

    override fun toString(): String {
        return "${width}x$height"
    }

    override fun hashCode(): Int {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height xor ((width shl Integer.SIZE / 2) or (width ushr Integer.SIZE / 2))
    }

    fun compareArea(@NonNull another: Size2): Int {
        // 1920x1080 against 1280x720 gives 2073600 - 921600 = 1152000, a positive result. 640x480
        // and 480x640 compare as 0 even though equals is false.
        return width * height - another.width * another.height
    }
}

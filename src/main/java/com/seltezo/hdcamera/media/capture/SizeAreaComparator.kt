/*
 * Orders android Size values by pixel area, width times height, so an ascending sort puts the
 * smallest first.
 */
package com.seltezo.hdcamera.media.capture

import android.util.Size

internal object SizeAreaComparator : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int = compareArea(lhs, rhs)

    private fun compareArea(lhs: Size, rhs: Size): Int {
        return lhs.width * lhs.height - rhs.width * rhs.height
    }
}

/*
 * Groups sizes into buckets keyed by aspect ratio, each bucket a sorted set without duplicates, so
 * callers can list the distinct ratios and then fetch the sizes for one of them. A new size joins
 * the first existing ratio that matches it, or else starts a new bucket.
 */
package com.seltezo.hdcamera.media.utils

import android.util.ArrayMap
import java.util.SortedSet
import java.util.TreeSet

class SizeMap {

    private val mRatios: ArrayMap<AspectRatio, SortedSet<Size2>> = ArrayMap<AspectRatio, SortedSet<Size2>>()

    val isEmpty: Boolean
        get() = mRatios.isEmpty()

    /**
     * Returns false only when the size is already in its matching bucket. The first matching ratio
     * wins, and a size that matches no ratio gets a new bucket keyed by its own width and height.
     */
    fun add(size: Size2): Boolean {
        for (ratio in mRatios.keys) {
            if (ratio.matches(size)) {
                val sizes = mRatios[ratio]!!
                if (sizes.contains(size)){
                    return false
                }
                sizes.add(size)
                return true
            }
        }
        // Detected a new aspect ratio
        val sizes = TreeSet<Size2>()
        sizes.add(size)
        mRatios.put(AspectRatio.of(size.width, size.height), sizes)
        return true
    }

    fun remove(ratio: AspectRatio) {
        mRatios.remove(ratio)
    }

    fun ratios(): Set<AspectRatio> {
        return mRatios.keys
    }

    fun sizes(ratio: AspectRatio): SortedSet<Size2>? {
        return mRatios[ratio]
    }

    fun clear() {
        mRatios.clear()
    }

}

/*
 * Orders CameraX_ file paths newest first by parsing the yyyy_MM_dd_HH_mm_ss stamp found between
 * the prefix and the first dot.
 */
package com.seltezo.hdcamera.gui.activity

import java.text.SimpleDateFormat
import java.util.Comparator

internal object FileNameTimeComparator : Comparator<String> {
    override fun compare(lhs: String, rhs: String): Int {

        return compareTimestamps(lhs, rhs)
    }

    fun compareTimestamps(url1: String, url2: String): Int {
        val format = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
        val url1Time = url1.substring(url1.indexOf("CameraX_") + "CameraX_".length, url1.indexOf("."))
        val url2Time = url2.substring(url2.indexOf("CameraX_") + "CameraX_".length, url2.indexOf("."))
        val time1 = format.parse(url1Time).time
        val time2 = format.parse(url2Time).time
        // Comparing time2 with time1 reverses the natural order, so a later stamp sorts before an
        // earlier one.
        return if (time2 == time1) 0 else java.lang.Long.valueOf(time2).compareTo(time1)
    }
}

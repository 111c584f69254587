/*
 * Passes one face's landmark points to a PointProgram, picking the 104-point or 137-point set by
 * type. Drawing is skipped while faceParameter is null.
 */
package com.seltezo.hdcamera.media.filter

import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.program.PointProgram

class PointFilter : BasicProgramFilter() {
    var pointProgram = PointProgram()
    var faceParameter: FaceParameter? = null
    var type: Int = TYPE_104

    override fun isDrawProgram(): Boolean {
        return faceParameter != null
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        when (type) {
            TYPE_104 -> {
                // The landmark set must not be null, or this throws.
                pointProgram.setData(arrayOf(faceParameter!!.pointLandMark104!!), arrayOf())
            }
            TYPE_137 -> {
                pointProgram.setData(arrayOf(faceParameter!!.pointLandMark137!!), arrayOf())
            }
            else -> {
                // Unknown type values fall back to the 104-point set.
                pointProgram.setData(arrayOf(faceParameter!!.pointLandMark104!!), arrayOf())
            }
        }

    }

    companion object {
        val TYPE_104 = 1
        val TYPE_137 = 2

    }
}

package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.GLProgram

// Draws the x,y pairs of triArray[0] (GL coordinates) as dots of one colour.
open class PointProgram(numTextures: Int = 0, numCoords: Int = 0, private val color: String = "1.0, 0.0, 0.0, 1.0") :
    GLProgram(numTextures, numCoords) {

    init {
        setDrawType(GLES20.GL_POINTS)
    }

    override fun getVertexShader(): String {
        return "attribute vec4 ${getAttributePosition()};\n" +
                "void main() {\n" +
                "   gl_PointSize = 6.0;\n" +
                "   gl_Position = ${getAttributePosition()};\n" +
                "}\n"
    }

    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "void main() {\n" +
                "   gl_FragColor = vec4($color);\n" +
                "}\n"
    }
}

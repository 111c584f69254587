package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram

// Draws landmark or warp points (interleaved x, y in 0..1) as dots over the frame.
class PointProgram(numTextures: Int = 0, numCoords: Int = 0) : BasicProgram(numTextures, numCoords) {

    init {
        setDrawType(GLES20.GL_POINTS)
    }

    override fun getSubVertexShader(): String = "attribute vec4 $position;\n" +
            "void main() {\n" +
            "    gl_Position = vec4($position.x * 2.0 - 1.0, 1.0 - $position.y * 2.0, 0.0, 1.0);\n" +
            "    gl_PointSize = 6.0;\n" +
            "}\n"

    override fun getSubFrameShader(): String = "precision mediump float;\n" +
            "void main() {\n" +
            "    gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
            "}\n"
}

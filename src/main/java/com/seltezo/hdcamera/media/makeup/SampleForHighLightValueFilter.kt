/*
 * Scores the brightest low-saturation spot among the eye sample points. The fragment shader
 * converts each sampled colour with rgb2hsl, scores it as (1 - second component) * third component
 * and writes the largest score to the output. Sample points and uniforms are uploaded the same way
 * as in PupilValueFilter, from the eye template mapped onto the current face's 104 landmarks.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter

class SampleForHighLightValueFilter : BasicFilter() {
    companion object {
        val UNIFORM_SAMPLE_POINTS = "samplePoint"
        val UNIFORM_DIMENSION = "dimension"
        val UNIFORM_POINT_COUNT = "pointCount"
        /**
         * This is the number of interleaved (x, y) pairs in the template. It is evaluated on first
         * use of the companion and throws if the triangulation data is not loaded.
         */
        val EYE_POINT_COUNT = FaceTriangulation.instance.faceTriangulation104Entity!!.eyesSamplePoint!!.size / 2
    }
    var samplePointHandle = 0
    var dimensionHandle = 0
    var pointCountHandle = 0
    var dimension = 2
    var faceParameter: FaceParameter? = null

    override fun initShaderHandles() {
        super.initShaderHandles()
        samplePointHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SAMPLE_POINTS)
        dimensionHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DIMENSION)
        pointCountHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_POINT_COUNT)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // With no face landmarks nothing is uploaded this frame, and the program keeps its earlier
        // uniform values.
        if (faceParameter == null || faceParameter!!.pointLandMark104 == null) return
        val points = FaceTriangulation.instance.transformLandMark104Points(FaceTriangulation.instance.faceTriangulation104Entity!!.eyesSamplePoint!!, faceParameter!!.pointLandMark104!!)
        GLES20.glUniform1i(pointCountHandle, EYE_POINT_COUNT)
        GLES20.glUniform1i(dimensionHandle, dimension)
        GLES20.glUniform1fv(samplePointHandle, points!!.size, points, 0)
    }

    override fun getFragmentShader(): String {
        // The loop scans all pointCount points and never reads textureCoordinate, so every output
        // pixel gets the same value. maxValue starts at 0.0, which is also the result when there
        // are no points. For example, a sample with second component 0.2 and third 0.9 scores 0.8
        // * 0.9 = 0.72.
        val filterShader = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float samplePoint[${EYE_POINT_COUNT * 2}];\n" +
                "uniform int dimension;\n" +
                "uniform int pointCount;\n" +
                "\n${ShaderLibrary.glslFunctions}\n" +
                "void main() {\n" +
                "    float maxValue = 0.0;\n" +
                "    for (int i = 0; i < pointCount; i++) {\n" +
                "        vec2 samplePoint = vec2(samplePoint[dimension * i], samplePoint[dimension * i + 1]);\n" +
                "        vec4 sampleColor = texture2D(inputImageTexture0, samplePoint);\n" +
                "        vec4 sampleHSV = vec4(rgb2hsl(sampleColor.rgb), sampleColor.a);\n" +
                "        float value = (1.0 - sampleHSV.g) * sampleHSV.b;\n" +
                "        maxValue = max(maxValue, value);\n" +
                "    }\n" +
                "    gl_FragColor = vec4(maxValue);\n" +
                "}\n"
        return filterShader
    }
}

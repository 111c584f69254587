/*
 * Measures how dark the eye region is. The fragment shader reads the input texture at each eye
 * sample point, converts each sample to luminance, keeps the three smallest values and writes the
 * third smallest as grey. passShaderValues maps the eye sample template onto the current face's
 * 104 landmarks, so faceParameter must be set before each draw.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter

class PupilValueFilter : BasicFilter() {
    companion object {
        val UNIFORM_SAMPLE_POINTS = "samplePoint"
        val UNIFORM_DIMENSION = "dimension"
        val UNIFORM_POINT_COUNT = "pointCount"
        /**
         * This counts (x, y) points: the template stores x and y interleaved, so its length is
         * halved. It is evaluated when the companion is first used, and throws if the
         * triangulation entity or its eye points are not loaded yet.
         */
        val EYE_POINT_COUNT = FaceTriangulation.instance.faceTriangulation104Entity!!.eyesSamplePoint!!.size / 2
    }

    var samplePointHandle = 0
    var rightPointHandle = 0
    var dimensionHandle = 0
    var pointCountHandle = 0
    /**
     * This is the stride between points in samplePoint: the shader reads x at dimension * i and y
     * at dimension * i + 1.
     */
    var dimension = 2
    var faceParameter: FaceParameter? = null

    // outputs the third-lowest luminance among the eye sample points
    val shader = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture0;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform float samplePoint[${EYE_POINT_COUNT * 2}];\n" +
            "uniform int dimension;\n" +
            "uniform int pointCount;\n" +
            "void main(){\n" +
            "  int pointsCountPerPass = pointCount / 2;\n" +
            "  int passIdx = int(textureCoordinate.y);\n" +
            "  int indexOffset = passIdx * pointsCountPerPass;\n" +
            "  vec3 minValues = vec3(1.1);\n" +
            "  const vec3 lumCoeff = vec3(0.299, 0.587, 0.114);//常量\n" +
            "    for (int i = indexOffset; i < pointsCountPerPass + indexOffset; i++) {\n" +
            "        vec2 samplePoint = vec2(samplePoint[dimension * i], samplePoint[dimension * i + 1]);\n" +
            "        vec4 sampleColor = texture2D(inputImageTexture0, samplePoint);\n" +
            "        float value = dot(sampleColor.rgb, lumCoeff);\n" +
            "        if (value < minValues.z) {\n" +
            "            if (value < minValues.y) {\n" +
            "                if (value < minValues.x) {\n" +
            "                    minValues.z = minValues.y;\n" +
            "                    minValues.y = minValues.x;\n" +
            "                    minValues.x = value;\n" +
            "                } else {\n" +
            "                    minValues.z = minValues.y;\n" +
            "                    minValues.y = value;\n" +
            "                  }\n" +
            "                } else {\n" +
            "                    minValues.z = value;\n" +
            "                }\n" +
            "            }\n" +
            "        }\n" +
            "  gl_FragColor = vec4(minValues.z);\n" +
            "}\n"

    override fun initShaderHandles() {
        super.initShaderHandles()
        samplePointHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SAMPLE_POINTS)
        dimensionHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DIMENSION)
        pointCountHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_POINT_COUNT)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // With no landmarks nothing is uploaded this frame, so the program keeps the uniform
        // values from its last upload.
        if (faceParameter == null || faceParameter!!.pointLandMark104 == null)
            return

        val points = FaceTriangulation.instance.transformLandMark104Points(FaceTriangulation.instance.faceTriangulation104Entity!!.eyesSamplePoint!!, faceParameter!!.pointLandMark104!!)
        GLES20.glUniform1i(pointCountHandle, EYE_POINT_COUNT)
        GLES20.glUniform1i(dimensionHandle, dimension)
        // The count is points.size, one element per float, and the shader declares EYE_POINT_COUNT
        // * 2 floats, so the transformed array has to keep the template's length.
        GLES20.glUniform1fv(samplePointHandle, points!!.size, points, 0)
    }

    /**
     * The shader splits the points into two halves and chooses one by the integer part of
     * textureCoordinate.y. With pointCount 10, passIdx 1 scans indices 5 to 9. minValues starts at
     * 1.1, above any luminance, so with fewer than three samples 1.1 stays in the slot that is
     * written out.
     */
    override fun getFragmentShader(): String {
        return shader
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
    }
}

/*
 * Computes one brightness score for the lips and writes it to every output pixel. Each frame,
 * passShaderValues takes the current face's 104-point landmarks, derives lip sample coordinates
 * from them and uploads those coordinates, their count and their stride as uniforms at the
 * locations found in initWithGLContext. The fragment shader reads the input texture at each
 * sample, converts it to HSL, scores it as (1 - saturation) * lightness and outputs the highest
 * score in all four channels. A frame with no faceParameter or landmarks uploads nothing new.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter

class HightLightValueFilter: BasicFilter(){


    var pointCount = 0
    /**
     * Stride of samplePoints: the shader reads point i at indices dimension * i and dimension * i
     * + 1, so 2 means packed x,y pairs.
     */
    var dimension = 2
    /**
     * Rebuilt on every passShaderValues call from the landmarks current at that time.
     */
    var samplePoints: FloatArray? = null
    var faceParameter: FaceParameter? = null
    var handlePointCount = 0
    var handleSamplePoints = 0
    var handleDimension = 0
    companion object {
        val UNIFORM_POINTS_COUNT = "pointsCount";
        val UNIFORM_SAMPLE_POINTS = "samplePoints"
        val UNIFORM_DIMENSION = "dimension"
    }
    override fun getFragmentShader(): String {
        return shader
    }

    override fun initWithGLContext() {
        super.initWithGLContext()

        // The locations are looked up once per GL context and reused by passShaderValues on every
        // frame.
        handlePointCount = GLES20. glGetUniformLocation(programHandle, UNIFORM_POINTS_COUNT);
        handleSamplePoints = GLES20. glGetUniformLocation(programHandle, UNIFORM_SAMPLE_POINTS)
        handleDimension = GLES20. glGetUniformLocation(programHandle, UNIFORM_DIMENSION);
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // Returning early uploads nothing, so the uniforms keep whatever values this program last
        // received.
        if(faceParameter == null || faceParameter?.pointLandMark104 == null) {
            return
        }

        samplePoints = FaceTriangulation.instance.sampleTextureCoordinatesBetweenVertexIndices(
                FaceTriangulation.instance.faceTriangulation104Entity!!.lipsSample!!, faceParameter!!.pointLandMark104!!)

        // Half the length of the lip index list, so 20 indices give 10 sample points.
        pointCount = FaceTriangulation.instance.CXFaceLipsSamplePointsIndices.size / 2

         GLES20.glUniform1i(handlePointCount, pointCount)
         GLES20.glUniform1i(handleDimension, dimension)
         // The count passed is the number of floats in the array, which for a float[] uniform is
         // its element count.
         GLES20.glUniform1fv(handleSamplePoints, samplePoints!!.size, samplePoints!!, 0)
    }

    override fun onDrawFrame() {
        super.onDrawFrame()

    }

    // Length of the sample point uniform array, fixed when the filter is created
    val size: Int = FaceTriangulation.instance.faceTriangulation104Entity!!.indexes!!.size / 2

    /**
     * Each fragment ignores its own textureCoordinate and loops over the shared samples, so the
     * whole output is one flat value; a sample with s = 0.2 and l = 0.9 scores 0.8 * 0.9 = 0.72,
     * and maxValue starts at 0.0, so pointsCount 0 gives black.
     */
    val shader: String = "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform int pointsCount;\n" +
                "uniform float samplePoints[${size}];\n" +
                "uniform int dimension;\n" +
                "vec3 rgb2hsl(vec3 inputColor) {\n" +
                "        vec3 color = clamp(inputColor,vec3(0.0),vec3(1.0));\n" +
                "        \n" +
                "        //Compute min and max component values\n" +
                "        float MAX = max(color.r, max(color.g, color.b));\n" +
                "        float MIN = min(color.r, min(color.g, color.b));\n" +
                "        \n" +
                "        //Make sure MAX > MIN to avoid division by zero later\n" +
                "        MAX = max(MIN + 1e-6, MAX);\n" +
                "        \n" +
                "        //Compute luminosity\n" +
                "        float l = (MIN + MAX) / 2.0;\n" +
                "        \n" +
                "        //Compute saturation\n" +
                "        float s = (l < 0.5 ? (MAX - MIN) / (MIN + MAX) : (MAX - MIN) / (2.0 - MAX - MIN));\n" +
                "        \n" +
                "        //Compute hue\n" +
                "        float h = (MAX == color.r ? (color.g - color.b) / (MAX - MIN) : (MAX == color.g ? 2.0 + (color.b - color.r) / (MAX - MIN) : 4.0 + (color.r - color.g) / (MAX - MIN)));\n" +
                "        h /= 6.0;\n" +
                "        h = (h < 0.0 ? 1.0 + h : h);\n" +
                "        \n" +
                "        return vec3(h, s, l);\n" +
                "    }" +
                "void main(){\n" +
                "    float maxValue = 0.0;\n" +
                "    for(int i = 0; i < pointsCount; i++) {\n" +
                "        vec2 samplePoint = vec2(samplePoints[dimension * i], samplePoints[dimension * i + 1]);\n" +
                "        vec4 sampleColor = texture2D(inputImageTexture0, samplePoint);\n" +
                "        vec4 sampleHSV = vec4(rgb2hsl(sampleColor.rgb), sampleColor.a);\n" +
                "        float value = (1.0 - sampleHSV.g) * sampleHSV.b;\n" +
                "        maxValue = max(maxValue, value);\n" +
                "    }\n" +
                "\tgl_FragColor = vec4(maxValue);\n" +
                "}\n"
}

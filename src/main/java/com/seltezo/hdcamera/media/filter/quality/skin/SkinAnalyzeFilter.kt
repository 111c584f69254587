/*
 * Renders a face mesh into this filter's target and writes, for each covered pixel, a grey detail
 * value centred on 0.5 that comes from a guided-filter-style local statistic over the input image,
 * weighted by a mask texture and by how close the pixel is to a default skin colour. When a frame
 * arrives, newTextureReady loads the mask once from maskTexturePath and then hands the frame to
 * the base class. drawSub checks the current faceParameter, clears the target to the background
 * grey and calls passShaderValues. That method calls buildParams first, then uploads the three
 * faceArray float arrays as vertex attributes and sets the uniforms. faceParameter must be set,
 * and winSize must be fixed before the shader is built, because it is compiled into the source.
 */
package com.seltezo.hdcamera.media.filter.quality.skin

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.MathUtils
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * winSize is the side length of the square sampling window in the fragment shader, and step scales
 * the spacing between samples.
 */
class SkinAnalyzeFilter (val winSize: Int, val step: Int) : BasicFilter() {
    var faceParameter: FaceParameter? = null
    var maskTexturePath: String? = null
    /**
     * Vertex count for glDrawArrays, set each frame to half the length of faceArray[0].
     */
    var size = 0
    var textCoordHandle1 = 0
    var textureHandle1 = 0
    var skinDefaultRGBHandle = 0
    var epsHandle = 0
    var sampleStepHandle = 0
    /**
     * Zero means the mask has not been loaded; a non-zero value is the GL texture name that
     * destroy deletes.
     */
    var maskTexture = 0

    /**
     * The shader reads only the first component, as epslone.r.
     */
    var eps = FloatArray(3)
    var skinDefaultRGB = FloatArray(3)
    var sampleStep = FloatArray(2)

    /**
     * Direct buffers are reused across frames and reallocated only when the length of their source
     * array changes.
     */
    private var mByteBufferVex: ByteBuffer? = null
    private var mBufferVex: FloatBuffer? = null
    private var mByteBufferMaskTex: ByteBuffer? = null
    private var mBufferMaskTex: FloatBuffer? = null
    private var mByteBufferTex: ByteBuffer? = null
    private var mBufferTex: FloatBuffer? = null

    init {
        // Mid grey matches the shader's no-detail output, so areas the mesh does not cover read as
        // neutral after the clear in drawSub.
        setBackgroundColour(0.5f, 0.5f, 0.5f, 1.0f)
    }

    override fun bindShaderAttributes() {
        super.bindShaderAttributes()
        // Binding to index 2 must happen before the program is linked; initShaderHandles then
        // reads the location back.
        GLES20.glBindAttribLocation(programHandle, 2, "inputTextureCoordinate1")
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        textureHandle1 = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        textCoordHandle1 = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate1")
        epsHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_EPS_LONE)
        skinDefaultRGBHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SKIN_DEFAULT_RGB)
        sampleStepHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SAMPLE_STEP)
    }

    override fun disableDrawArray() {
        super.disableDrawArray()
        GLES20.glDisableVertexAttribArray(textCoordHandle1)
    }

    override fun drawSub() {
        // With no face set, nothing is drawn or cleared.
        val face = faceParameter ?: return
        // No landmarks yet, any normalised landmark outside 0..1, or a face that MediaConfig2 rejects, returns
        // before the clear, so the target keeps whatever it last held.
        val normal: Boolean = if (face.pointLandMark104?.all { p -> p in 0.0f..1.0f } != true) {
            false
        } else {
            MediaConfig.isFaceValid(faceParameter)
        }
        if (!normal){
            return
        }

        GLES20.glViewport(0, 0, width, height)
        GLES20.glClearColor(
            backgroundRed,
            backgroundGreen,
            backgroundBlue,
            backgroundAlpha
        )
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glUseProgram(programHandle)
        // passShaderValues must run after glUseProgram, because the uniform calls apply to the
        // current program.
        passShaderValues()
        // The mesh is drawn as one triangle strip over size vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, size)
        disableDrawArray()
    }

    override fun passShaderValues() {
        buildParams()
        /**
         * 顶点坐标
         */
        size = faceParameter!!.faceArray!![0].size / 2
        // Capacity is counted in bytes, at 4 per float.
        if (mByteBufferMaskTex == null || mByteBufferMaskTex!!.capacity() != faceParameter!!.faceArray!![0].size * 4) {
            mByteBufferMaskTex =
                ByteBuffer.allocateDirect(faceParameter!!.faceArray!![0].size * 4)
            mByteBufferMaskTex!!.order(ByteOrder.nativeOrder())
            mBufferMaskTex = mByteBufferMaskTex!!.asFloatBuffer()
        }
        // clear, put and flip leave position 0 and limit at the array length, so GL reads the
        // whole array from the start.
        mBufferMaskTex!!.clear()
        mBufferMaskTex!!.put(faceParameter!!.faceArray!![0])
        mBufferMaskTex!!.flip()

        // Stride 8 means two packed floats per vertex. faceArray[0] supplies clip-space positions
        // directly, because the vertex shader does not transform them.
        GLES20.glVertexAttribPointer(
            positionHandle, 2,
            GLES20.GL_FLOAT, false, 8, mBufferMaskTex
        )
        GLES20.glEnableVertexAttribArray(positionHandle)

        /**
         * 主纹理
         */
        if (mByteBufferTex == null || mByteBufferTex!!.capacity() != faceParameter!!.faceArray!![1].size * 4) {
            mByteBufferTex =
                ByteBuffer.allocateDirect(faceParameter!!.faceArray!![1].size * 4)
            mByteBufferTex!!.order(ByteOrder.nativeOrder())
            mBufferTex = mByteBufferTex!!.asFloatBuffer()
        }
        mBufferTex!!.clear()
        mBufferTex!!.put(faceParameter!!.faceArray!![1])
        mBufferTex!!.flip()
        // faceArray[1] feeds textureCoordinate, which is used to sample the input image.
        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT, false,
            8, mBufferTex
        )
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        /**
         * mask 纹理坐标
         */
        if (mByteBufferVex == null || mByteBufferVex!!.capacity() != faceParameter!!.faceArray!![2].size * 4) {
            mByteBufferVex =
                ByteBuffer.allocateDirect(faceParameter!!.faceArray!![2].size * 4)
            mByteBufferVex!!.order(ByteOrder.nativeOrder())
            mBufferVex = mByteBufferVex!!.asFloatBuffer()
        }
        mBufferVex!!.clear()
        mBufferVex!!.put(faceParameter!!.faceArray!![2])
        mBufferVex!!.flip()
        // faceArray[2] feeds textureCoordinate1, which is used to sample the mask.
        GLES20.glVertexAttribPointer(
            textCoordHandle1, 2, GLES20.GL_FLOAT, false,
            8, mBufferVex
        )
        GLES20.glEnableVertexAttribArray(textCoordHandle1)
        // The input image goes on unit 0 and the mask on unit 1, matching the sampler values set
        // next.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
        GLES20.glUniform1i(textureHandle, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture)
        GLES20.glUniform1i(textureHandle1, 1)
        GLES20.glUniform3f(epsHandle, eps[0], eps[1], eps[2])
        GLES20.glUniform3f(
            skinDefaultRGBHandle,
            skinDefaultRGB[0],
            skinDefaultRGB[1],
            skinDefaultRGB[2]
        )
        GLES20.glUniform2f(sampleStepHandle, sampleStep[0], sampleStep[1])
    }

    private fun buildParams() {
        // The default skin colour is about (0.627, 0.471, 0.431). In the shader, any channel at or
        // above it counts as 1 and darker channels lower the match.
        skinDefaultRGB[0] = 160f / 255f
        skinDefaultRGB[1] = 120f / 255f
        skinDefaultRGB[2] = 110f / 255f
        // The base eps is 1.0, which the shader scales down by the mask's red channel and by the
        // skin-match sigmoid.
        eps[0] = 1.0f
        eps[1] = 1.0f
        eps[2] = 1.0f
        // The landmark distance divided by 360 scales the sample spacing with the size of the face
        // in the frame.
        val dx = MathUtils.distance(
            faceParameter!!.landMark104!![0] , faceParameter!!.landMark104!![104],
            faceParameter!!.landMark104!![18], faceParameter!!.landMark104!![122]
        ) / 360f
        // For example, with step 2, width 720 and dx 1.8, the result is 2 / 720 × 1.8 = 0.005 in
        // texture units.
        val sampleStepX = step.toFloat()  / width * dx
        val sampleStepY = step.toFloat()  / height * dx
        sampleStep[0] = sampleStepX
        sampleStep[1] = sampleStepY
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // The mask loads only while maskTexture is 0 and the path names an existing file, so after
        // a successful load it is not read again.
        if(maskTexture == 0 && !TextUtils.isEmpty(maskTexturePath) && FileUtils.fileExists(maskTexturePath)){

            val info = MMFrameInfo()
            ImageUtils.decodeMMCVImage(info, maskTexturePath)
            maskTexture  = if (maskTexture == 0) {
                TextureHelper.bitmapToTexture(info)
            } else {
                TextureHelper.loadDataToTexture(maskTexture, info)
            }
        }
        // The mask is set up before the frame is handed to the base class.
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0){
            GLES20.glDeleteTextures(1,intArrayOf(maskTexture),0)
        }
    }


    /**
     * winSize is concatenated in, so both loop bounds are compile-time constants, as GLSL ES loops
     * require. Each fragment's eps is epslone.r × mask.r × r, where r = 1 / (1 + e^(24 − 30m)) and
     * m is the mean skin match. For example, m = 0.8 gives r = 0.5, and m = 1 gives about 0.9975.
     * An eps below 1e-6 outputs 0.5. Otherwise the shader samples winSize² neighbours, starting
     * half a window up and to the left (5 gives 25 samples from −2.5 steps). Each sample is
     * weighted by colour similarity, which drops to 0 once channels differ by 0.2. The output is
     * the averaged difference between the filtered colour and the source, offset by 0.5.
     */
    override fun getFragmentShader(): String {
        return "precision highp float;\n"+
        "uniform sampler2D inputImageTexture0;\n"+
        "uniform sampler2D inputImageTexture1;\n"+
        "varying vec2 textureCoordinate;\n"+
        "varying vec2 textureCoordinate1;\n"+
        "uniform vec3 epslone;\n"+
        "uniform vec3 skinDefaultRGB;\n"+
        "uniform vec2 sampleStep;\n"+
        "void main() {\n"+
                "        mediump vec4 sourceColor = texture2D(inputImageTexture0, textureCoordinate);\n"+
                "        \n" +
                "        float eps = epslone.r;\n"+
                "        \n"+
                "        mediump vec4 mask = texture2D(inputImageTexture1, textureCoordinate1);\n"+
                "        eps = eps * mask.r;\n"+
                "        \n"+
                "        mediump vec3 relation = 1.0 + min((sourceColor.xyz - vec3(skinDefaultRGB)), 0.0);\n"+
                "        mediump float meanrelation = dot(relation, vec3(1.0/3.0));\n"+
                "        float r = 1.0 / (1.0 + exp(24.0 - 30.0 * meanrelation));\n"+
                "        eps = eps * r;\n"+
                "        \n" +
                "        if (eps < 0.000001) {\n"+
                "            gl_FragColor = vec4(vec3(0.5), 1.0);\n"+
                "            return;\n"+
                "        }\n"+
                "        \n"+
                "        float x = textureCoordinate.x + (-float("+winSize.toString()+") / 2.0 * sampleStep.x);\n"+
                "        float y = textureCoordinate.y + (-float("+winSize.toString()+") / 2.0 * sampleStep.y);\n"+
                "        \n"+
                "        mediump vec3 meanI = vec3(0.);\n"+
                "        mediump vec3 meanII = vec3(0.);\n"+
                "        mediump vec3 temp = vec3(0.);\n"+
                "        mediump float sumW = 0.0;\n"+
                "        mediump float weightFloat;\n"+
                "        \n" +
                "        for(int i = 0; i < "+winSize.toString()+"; i++) {\n"+
                "            float px = float(x) + float(i) * sampleStep.x;\n"+
                "            for(int j = 0; j < "+winSize.toString()+"; j++) {\n"+
                "                temp = texture2D(inputImageTexture0, vec2(px, y + float(j) * sampleStep.y)).rgb;\n"+
                "                weightFloat = dot(clamp(vec3(1.0) - 5.0 * abs(temp - sourceColor.rgb),0.0, 1.0), vec3(1.0/3.0));\n"+
                "                sumW += weightFloat;\n"+
                "                meanI += weightFloat * temp;\n"+
                "                meanII += weightFloat * temp * temp;\n"+
                "            }\n"+
                "        }\n"+
                "        meanI /= sumW;\n"+
                "        meanII /= sumW;\n"+
                "        temp = meanII - meanI * meanI;\n"+
                "        \n" +
                "        vec3 a = clamp(vec3(temp) / (vec3(temp) + vec3(eps)), 0.0, 1.0);\n"+
                "        vec3 b = vec3(meanI) - a * vec3(meanI);\n"+
                "        vec3 rColor = a * vec3(sourceColor.rgb) + b;\n"+
                "        rColor = rColor - vec3(sourceColor.rgb) + vec3(0.5,0.5,0.5);\n"+
                "        gl_FragColor = vec4(vec3(dot(rColor, vec3(1.0/3.0))), 1.0);\n"+
                "    }"
    }

    /**
     * Both coordinate sets pass through unchanged so the fragment shader receives them
     * interpolated.
     */
    override fun getVertexShader(): String {
        return """
            attribute vec4 position;
            attribute vec2 inputTextureCoordinate;
            attribute vec2 inputTextureCoordinate1;
            varying vec2 textureCoordinate;
            varying vec2 textureCoordinate1;
            void main() {
              textureCoordinate = inputTextureCoordinate;
              textureCoordinate1 = inputTextureCoordinate1;
               gl_Position = position;
            }
            """.trimIndent() + "\n"
    }

    companion object {
        /**
         * These strings must match the uniform names in the fragment shader, or
         * glGetUniformLocation returns −1.
         */
        val UNIFORM_EPS_LONE = "epslone"
        val UNIFORM_SKIN_DEFAULT_RGB = "skinDefaultRGB"
        val UNIFORM_SAMPLE_STEP = "sampleStep"
    }
}

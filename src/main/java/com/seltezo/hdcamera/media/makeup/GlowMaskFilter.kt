/*
 * Builds a glow mask over face regions. A fragment shader turns each pixel's low-saturation
 * brightness into a glow strength, normalizes it against one maximum read from a second texture,
 * and can blend it with the previous mask. initShaderHandles looks up the uniforms once.
 * passShaderValues binds the input, previous-mask and maximum textures to units 0, 1 and 2.
 * drawSub then draws only the face triangles; preView and maxValue must be set before it runs with
 * a non-null faceParameter.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import com.seltezo.hdcamera.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 光晕
 */
class GlowMaskFilter : BasicFilter() {

    private var scopeHandle: Int = 0
    private var thresholdHandle: Int = 0
    private var maxIntensityHandle: Int = 0
    private var preMaskAvailableHandle: Int = 0
    private var maxWidthHandle: Int = 0
    private var maxHeightHandle: Int = 0

    /**
     * Source of the face triangles; while null, drawSub returns before clearing or drawing
     * anything.
     */
    var faceParameter: FaceParameter? = null

    /**
     * Let textureValue = (1 - saturation) * lightness, and let m = scope times the red channel of
     * the first texel of inputImageTexture2. Then value = exp(ln(0.05) / (threshold - 1) *
     * (textureValue / m - 1)), which is 1 at m and 0.05 at threshold * m. With threshold 0.95, a
     * pixel at 0.95m gives 0.05, and pow 0.8 times maxIntensity 0.7 makes that about 0.064. With a
     * previous mask, the output is 0.7 of this value plus 0.15, 0.1 and 0.05 of the old r, g and
     * b, and the old r, g, b shift into g, b, a.
     */
    val shader = "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture0;\n" +
            "uniform sampler2D inputImageTexture1;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float maxWidth;\n" +
            "uniform float maxHeight;\n" +
            "uniform float scope;\n" +
            "uniform float threshold;\n" +
            "uniform float maxIntensity;\n" +
            "uniform int preMaskAvailable;\n" +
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
            "    }\n" +
            "    void main(){\n" +
            "        const float minY = 0.05;\n" +
            "        const float maxY = 1.0;\n" +
            "        vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
            "        vec4 hsv = vec4(rgb2hsl(color.rgb), color.a);\n" +
            "        float textureValue = (1.0 - hsv.g) * hsv.b;\n" +
            "        vec2 maxValueTextureCoordinate = vec2(0.5/maxWidth, 0.5/maxHeight);\n" +
            "        float maxValue = texture2D(inputImageTexture2, maxValueTextureCoordinate).r;\n" +
            "        maxValue = maxValue * scope;\n" +
            "        float value = pow(2.71828, log(minY / maxY) / (maxValue * (threshold - 1.0)) * textureValue + log(maxY) - log(minY / maxY)/ (threshold - 1.0) );\n" +
            "        value = clamp(value, 0.0, maxY);\n" +
            "        value = pow(value, 0.8)*maxIntensity;\n" +
            "        if (preMaskAvailable > 0) {\n" +
            "            vec4 preValue = texture2D(inputImageTexture1, textureCoordinate);\n" +
            "            value = value*0.7+preValue.r*0.15+preValue.g*0.1+preValue.b*0.05;\n" +
            "            gl_FragColor = vec4(value, preValue.r, preValue.g, preValue.b);\n" +
            "            return;\n" +
            "        }\n" +
            "        gl_FragColor = vec4(value);\n" +
            "}\n\n"

    /**
     * Locations of inputImageTexture1 and inputImageTexture2, in that order; inputImageTexture0 is
     * bound through the base textureHandle.
     */
    private val uniformTextureHandle = IntArray(2)
    /**
     * Its output texture is sampled as the previous mask on unit 1.
     */
    var preView: GLTextureOutputRenderer? = null
    /**
     * Its output texture supplies the maximum in the red channel of its first texel, on unit 2.
     */
    var maxValue: GLTextureOutputRenderer? = null

    /**
     * Allocated on the first draw and then reused, so its capacity is fixed by that first vertex
     * array.
     */
    private var vertexByteBuffer: ByteBuffer? = null
    private var vertexFloatBuffer: FloatBuffer? = null

    private var texCoordByteBuffer: ByteBuffer? = null
    private var texCoordFloatBuffer: FloatBuffer? = null

    /**
     * Lowers the measured maximum, so with 0.95 full glow is reached at 95% of it.
     */
    var scope: Float = 0.95f
    /**
     * Must differ from 1 because the shader divides by threshold - 1; lower values widen the ramp
     * from 0.05 up to full glow.
     */
    var thresHold: Float = 0.95f
    var maxIntensity: Float = 0.7f

    /**
     * Above 0, the shader blends with and shifts the previous mask; otherwise it writes the new
     * value to all four channels.
     */
    var preMaskAvailable: Int = 1

    /**
     * Size in texels of the maximum texture; the shader samples (0.5/width, 0.5/height), the
     * centre of its first texel, which is (0.5, 0.5) for 1 × 1.
     */
    var maxColorWidth: Float = 1.0f
    var maxColorHeight: Float = 1.0f

    fun setIntensity(intensity: Float) {
        maxIntensity = intensity
    }

    /**
     * These must match the uniform names in shader, or the lookups return -1 and the uploads have
     * no effect.
     */
    companion object {
        val UNIFORM_MAX_WIDTH: String = "maxWidth"
        val UNIFORM_MAX_HEIGHT: String = "maxHeight"
        val UNIFORM_SCOPE: String = "scope"
        val UNIFORM_THRESHOLD: String = "threshold"
        val UNIFORM_MAX_INTENSITY: String = "maxIntensity"
        val UNIFORM_PRE_MASK_AVAILABLE: String = "preMaskAvailable"
    }

    override fun getFragmentShader(): String {
        return shader
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        // The "+ 1" maps indexes 0 and 1 to inputImageTexture1 and inputImageTexture2, leaving
        // inputImageTexture0 to the base handle.
        val length = uniformTextureHandle.size
        for (i in 0 until length) {
            uniformTextureHandle[i] =
                GLES20.glGetUniformLocation(programHandle, "inputImageTexture${i + 1}")
        }

        scopeHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCOPE)
        thresholdHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_THRESHOLD)
        maxIntensityHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_MAX_INTENSITY)
        preMaskAvailableHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_PRE_MASK_AVAILABLE)

        maxWidthHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_MAX_WIDTH)
        maxHeightHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_MAX_HEIGHT)
    }

    /**
     * Each active texture unit must match the integer given to its sampler: 0 for the filter
     * input, 1 for the previous mask, 2 for the maximum.
     */
    override fun passShaderValues() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
        GLES20.glUniform1i(textureHandle, 0)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preView!!.getTextOutID())
        GLES20.glUniform1i(uniformTextureHandle[0], 1)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maxValue!!.getTextOutID())
        GLES20.glUniform1i(uniformTextureHandle[1], 2)

        GLES20.glUniform1f(maxIntensityHandle, maxIntensity)

        GLES20.glUniform1i(preMaskAvailableHandle, preMaskAvailable)

        GLES20.glUniform1f(scopeHandle, scope)
        GLES20.glUniform1f(thresholdHandle, thresHold)
        GLES20.glUniform1f(maxWidthHandle, maxColorWidth)
        GLES20.glUniform1f(maxHeightHandle, maxColorHeight)
    }

    override fun drawSub() {
        if (faceParameter == null) return
        GLES20.glViewport(0, 0, width, height)
        GLES20.glUseProgram(programHandle)
        passShaderValues()
        GLES20.glViewport(0, 0, getWidth(), getHeight())
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // Each triangle is three vertices of two floats, six floats in all, so 120 floats give 20
        // triangles and 60 drawn vertices; array 1 holds the matching texture coordinates.
        val length: Int = faceParameter!!.faceArray!![0].size / 6
        val vertex: FloatArray = faceParameter!!.faceArray!![0]
        val texture: FloatArray = faceParameter!!.faceArray!![1]

        if (vertexByteBuffer == null) {
            vertexByteBuffer = ByteBuffer.allocateDirect(4 * vertex.size)
        }
        vertexByteBuffer?.apply {
            clear()
            position(0)
            // The order must be set before asFloatBuffer, because the float view keeps the order
            // in effect when it is created, and direct buffers start big-endian.
            order(ByteOrder.nativeOrder())
            vertexFloatBuffer = asFloatBuffer()
        }
        vertexFloatBuffer?.apply {
            put(vertex)
            position(0)
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, this)
            GLES20.glEnableVertexAttribArray(positionHandle)
        }

        // Same reuse rule as the vertex buffer: a later texture array longer than the first would
        // make put throw.
        if (texCoordByteBuffer == null) {
            texCoordByteBuffer = ByteBuffer.allocateDirect(4 * texture.size)
        }
        texCoordByteBuffer?.apply {
            clear()
            position(0)
            order(ByteOrder.nativeOrder())
            texCoordFloatBuffer = asFloatBuffer()
        }
        texCoordFloatBuffer?.apply {
            put(texture)
            position(0)

            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this)
            GLES20.glEnableVertexAttribArray(texCoordHandle)
        }

        // Only the face triangles are drawn, so the rest of the target keeps the clear colour set
        // above.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3 * length)
        disableDrawArray()
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDrawFrame() {
        super.onDrawFrame()
    }
}

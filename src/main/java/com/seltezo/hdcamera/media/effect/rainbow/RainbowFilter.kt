/*
 * Overlays a rainbow texture on each camera frame, shifting where it is sampled by each pixel's
 * red and green and rotating it to the device orientation. newTextureReady decodes the image from
 * the path given to setRainbowPath and sets isInit. Until then, passShaderValues sends only the
 * base filter's values. Afterwards it fills the uniforms that initShaderHandles looked up, on
 * every draw.
 */
package com.seltezo.hdcamera.media.effect.rainbow

import android.opengl.GLES20
import android.opengl.Matrix
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.config.AppConfig
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class RainbowFilter : BasicFilter() {
    private var positionHandle = 0
    private var opacityHandle = 0
    private var brightnessHandle = 0
    private var transformHandle = 0
    /**
     * GL name of the rainbow texture, where 0 means it is not loaded. newTextureReady and destroy
     * both test for 0.
     */
    private var rainbowTexture = 0
    private var textureHandle = 0

    private var isInit = false
    private var mRainbowPath = ""

    private val keyPosition = "position"
    private val keyOpacity = "opacity"
    private val keyBrightness = "brightness"
    private val keyTransform = "transform"


    /**
     * Starts at Float.MIN_VALUE so that the first comparison differs from any orientation and the
     * matrix gets built.
     */
    private var mCurrentAngle = Float.MIN_VALUE
    private val srcMat = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )
    private val dstMat = FloatArray(srcMat.size)
    /**
     * Direct, native-order buffer of 16 floats (64 bytes) that glUniformMatrix4fv reads. It keeps
     * the last matrix between frames.
     */
    private val matrixBuffer = ByteBuffer.allocateDirect(srcMat.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    override fun initShaderHandles() {
        super.initShaderHandles()

        textureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        positionHandle = GLES20.glGetUniformLocation(programHandle, keyPosition)
        opacityHandle = GLES20.glGetUniformLocation(programHandle, keyOpacity)
        brightnessHandle = GLES20.glGetUniformLocation(programHandle, keyBrightness)
        transformHandle = GLES20.glGetUniformLocation(programHandle, keyTransform)
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // Without the rainbow texture there is nothing to bind, so the extra uniforms stay unset.
        if (!isInit) {
            return
        }

        GLES20.glUniform2f(positionHandle, 0f, 0f)
        GLES20.glUniform1f(opacityHandle, 0.9f)
        GLES20.glUniform1f(brightnessHandle, 1f)
        val angle = AppConfig.config.orientation().degrees().toFloat()
        // The matrix is rebuilt only when the angle differs from the stored value. For orientation
        // 90, the stored angle becomes 270 and the identity is rotated 270 degrees about z.
        if (mCurrentAngle != angle) {
            mCurrentAngle = 360 - angle
            Matrix.rotateM(dstMat, 0, srcMat, 0, mCurrentAngle, 0f, 0f, 1f)
            with(matrixBuffer) {
                clear()
                put(dstMat)
                // flip sets the limit to 16 and the position to 0, so GL reads the whole matrix
                // from its start.
                flip()
            }
        }
        GLES20.glUniformMatrix4fv(transformHandle, 1, false, matrixBuffer)

        // The rainbow goes on unit 1, and inputImageTexture1 is pointed at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rainbowTexture);
        GLES20.glUniform1i(textureHandle, 1);
    }

    override fun getFragmentShader(): String {
        // language=GLSL
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
uniform vec2 position;
uniform float opacity;
uniform float brightness;
uniform mat4 transform;

${getTransformShader()}
${getRainbowShader()}
void main() {
    vec4 color = texture2D(inputImageTexture0,textureCoordinate);
    vec2 textureCoordinate = transformedCoordinate(textureCoordinate, transform);
    gl_FragColor = mtrInstaRainbow(color, inputImageTexture1, textureCoordinate, position, opacity, brightness);
}
"""
    }

    fun setRainbowPath(path: String) {
        mRainbowPath = path
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Loads once, because a nonzero rainbowTexture skips this branch. With an empty path, the
        // overlay is never enabled.
        if (rainbowTexture == 0 && !TextUtils.isEmpty(mRainbowPath)) {
            val mmCVImage = MMFrameInfo()
            ImageUtils.decodeMMCVImage(mmCVImage, mRainbowPath)
            rainbowTexture = TextureHelper.bitmapToTexture(mmCVImage)
            isInit = true
        }

        super.newTextureReady(texture, source, newData)
    }

    private fun getTransformShader(): String {
        // Rotates about the image centre, so (0.5, 0.5) maps to itself. The y term 0.5 - trans.y
        // flips the result vertically.
        return """vec2 transformedCoordinate(vec2 originCoordinate, mat4 transformMatrix) {
   vec2 centered = originCoordinate - vec2(0.5);
   vec4 trans = transformMatrix * vec4(centered.xy, 0.0, 1.0);
   vec2 result = vec2(trans.x + 0.5, 1.0 - trans.y - 0.5);
   return result;
}
"""
    }

    private fun getRainbowShader(): String {
        // A red value of 1.0 shifts the lookup by (1.0 - 0.59) * -0.12 ≈ -0.049 in x. The color is
        // then scaled by rainbow * opacity + brightness, so a white texel with the values sent
        // here gives 1.9.
        return """vec4 mtrInstaRainbow(vec4 color, sampler2D inputImageTexture, vec2 textureCoordinate, vec2 position, float opacity, float brightness) {
   float multX = -0.59;
   vec2 uvDist = textureCoordinate + ((color.rg + multX) * -0.12) - position;
   vec4 rainbowVertDist = texture2D(inputImageTexture, uvDist) * opacity;
   vec4 modColor = color * (rainbowVertDist + brightness);
   return modColor;
}
"""
    }

    override fun destroy() {
        super.destroy()
        // Nothing is deleted if the rainbow was never loaded.
        if (rainbowTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(rainbowTexture), 0)
            // Reset so a later draw loads the rainbow again.
            rainbowTexture = 0
        }
    }
}

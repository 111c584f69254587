/*
 * Adds an animated bokeh overlay to each incoming frame with a full-strength add blend. initSource
 * counts the non-hidden files in the bokeh folder. Each newTextureReady call then decodes the next
 * numbered PNG into one reused texture before passing the frame to the base filter.
 * passShaderValues binds that texture to unit 1 and feeds a second, centre-cropped coordinate set
 * through the vertex shader. The frame counter is saved to AppConfig, and lock replays the saved
 * value.
 */
package com.seltezo.hdcamera.media.bokeh

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class BokehFilter : BasicFilter() {

    private var textureCoordinateHandle = 0

    private var bokehTextureHandle = 0

    private var bokehTexture = 0

    private var textureCoordinateByteBuffer: ByteBuffer? = null

    private var textureCoordinateFloatBuffer: FloatBuffer? = null

    private var bokehTextureCoordinate: FloatArray? = null

    var lock = false

    /**
     * Holds the number of frames found by initSource, and a value of zero turns off frame loading
     * in newTextureReady.
     */
    var size = 0

    private var index = 0

    private var bokehPath = ""

    fun initSource(path: String): Boolean {
        bokehPath = path +"bokeh/"
        if(!FileUtils.fileExists(bokehPath)) {
            return false
        }
        val files = File(bokehPath).listFiles()
        val list = ArrayList<File>()
        for (f in files) {
            if (!f.isHidden) {
                list.add(f)
            }
        }
        // This count of non-hidden files becomes the modulus for frame names, so loads use 0.png
        // through (size − 1).png.
        size = list.size
        return true
    }

    override fun initShaderHandles() {
        super.initShaderHandles()

        // These names must match the extra attribute and sampler declared in getVertexShader and
        // getFragmentShader.
        textureCoordinateHandle = GLES20.glGetAttribLocation (programHandle, "inputTextureCoordinate1")
        bokehTextureHandle = GLES20.glGetUniformLocation (programHandle, "inputImageTexture1")
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // The bokeh image is bound to texture unit 1, and the sampler uniform is set to 1 so it
        // reads from that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bokehTexture);
        GLES20.glUniform1i(bokehTextureHandle, 1)

        /*添加纹理坐标*/
        bokehTextureCoordinate = floatArrayOf(
                (1 - width.toFloat() / height) / 2, 1.0f,
                1 - (1 - width.toFloat() / height) / 2, 1.0f,
                (1 - width.toFloat() / height) / 2, 0.0f,
                1 - (1 - width.toFloat() / height) / 2, 0.0f)
        // The coordinates above crop the bokeh horizontally to the frame's aspect ratio. For a
        // 720×1280 frame, width/height is 0.5625, so u runs from 0.21875 to 0.78125, while v is 1
        // on the first two vertices and 0 on the last two. The buffer holds 8 floats × 4 bytes =
        // 32 bytes in native order and is allocated only once.
        if(textureCoordinateByteBuffer == null)textureCoordinateByteBuffer = ByteBuffer.allocateDirect(bokehTextureCoordinate!!.size * java.lang.Float.SIZE/java.lang.Byte.SIZE).order(
                ByteOrder.nativeOrder())
        if(textureCoordinateFloatBuffer == null) textureCoordinateFloatBuffer = textureCoordinateByteBuffer!!.asFloatBuffer()
        // clear, put and flip leave position 0 and limit 8, so GL reads the newly computed values
        // from the start.
        textureCoordinateFloatBuffer!!.clear()
        textureCoordinateFloatBuffer!!.put(bokehTextureCoordinate!!)
        textureCoordinateFloatBuffer!!.flip()
        // The stride of 8 bytes is two tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 8, textureCoordinateFloatBuffer)
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {

        // With size 30 and index 29, ++index gives 30 and loads 0.png. The unwrapped counter is
        // stored, and under lock the stored value is taken modulo size again.
        if(size > 0) {
            val bokeh = MMFrameInfo()
            if(lock) {
                ImageUtils.decodeMMCVImage(bokeh,  bokehPath  + (AppConfig.ConfigHolder.getInstance().getBokehIndex() % size) + ".png")
            } else {
                ImageUtils.decodeMMCVImage(bokeh,  bokehPath  + (++index % size) + ".png")
                AppConfig.ConfigHolder.getInstance().setBokehIndex(index)
            }
            if (bokehTexture != 0) {
                TextureHelper.loadDataToTexture(bokehTexture, bokeh)
            } else {
                bokehTexture = TextureHelper.bitmapToTexture(bokeh)
            }
        }

        // The bokeh texture is refreshed before super, so it is already updated when the base
        // class takes the new frame.
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()

        if(bokehTexture != 0){
            GLES20.glDeleteTextures(1, intArrayOf(bokehTexture), 0)
            bokehTexture = 0
        }
    }

    override fun getVertexShader(): String {
        return ("attribute vec4 position;\n"
                + "attribute vec2 inputTextureCoordinate;\n"
                + "attribute vec2 inputTextureCoordinate1;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate1;\n"
                + "void main() {\n"
                + "    textureCoordinate = inputTextureCoordinate;\n"
                + "    textureCoordinate1 = inputTextureCoordinate1;\n"
                + "    gl_Position = position;\n"
                + "}\n")
    }

    /**
     * Unlike AddBlendModeProgram, this shader adds the overlay at full strength with no mask.
     */
    override fun getFragmentShader(): String {
        return ("precision highp float;\n"
                + "uniform sampler2D inputImageTexture0;\n"
                + "uniform sampler2D inputImageTexture1;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate1;\n"
                + "\n"
                + ShaderLibrary.blendColorFunctions() + "\n"
                + ShaderLibrary.blendCommonFunctions() + "\n"
                + ShaderLibrary.blendChannelFunctions() + "\n"
                + ShaderLibrary.blendMixFunctions() + "\n"
                + ShaderLibrary.addBlendFunction()
                + "\nvoid main() {\n"
                + "    vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n"
                + "    vec4 dst = texture2D(inputImageTexture1, textureCoordinate1);\n"
                + "    gl_FragColor = addBlend(color, dst);\n"
                + "}\n")
    }
}

/*
 * Compiles a GLSL program on first draw and renders one vertex array with bound textures and
 * per-texture coordinate sets. Subclasses supply the fragment shader, and the vertex shader is
 * generated to copy each numbered coordinate attribute into a matching numbered varying. Callers
 * store vertex data and texture ids with setData, then call drawFrame, which runs
 * initWithGLContext once and then drawArrays: use the program, upload buffers and bind textures,
 * draw, and disable the attributes. Width and height keep a render size plus dirty flags for
 * subclasses to read, and destroy frees the GL objects so the next drawFrame compiles again. Every
 * GLES20 call here needs a current OpenGL ES 2.0 context on the calling thread.
 */
package com.seltezo.hdcamera.media.basic

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * numTextures sizes textureHandles for the sampler uniforms, and numCoords sizes texCoordHandles
 * and both buffer caches, so the two counts fix the shader layout for the object's lifetime.
 */
abstract class ShaderProgram(numTextures: Int, numCoords: Int) {

    companion object {
        /**
         * The names below get an index appended, such as inputImageTexture0 or
         * inputTextureCoordinate1, so a fragment shader must declare textureCoordinateN varyings
         * and inputImageTextureN samplers with the same numbering.
         */
        private val UNIFORM_TEXTURE_BASE = "inputImageTexture"
        private val ATTRIBUTE_POSITION = "position"
        private val ATTRIBUTE_TEX_COORD = "inputTextureCoordinate"
        private val VARYING_TEX_COORD =
            "textureCoordinate"

        fun getAttributePosition(): String {
            return ATTRIBUTE_POSITION
        }

        fun getAttributeTexCoord(): String {
            return ATTRIBUTE_TEX_COORD
        }

        fun getVaryingTexCoord(): String {
            return VARYING_TEX_COORD
        }

        fun getUniformTextureBase(): String {
            return UNIFORM_TEXTURE_BASE
        }

    }

    /**
     * Set by drawFrame once compiling and linking succeed, and cleared by destroy.
     */
    var initialized: Boolean = false
    var customSizeSet: Boolean = false
    var vertexShaderHandle: Int = 0
    var fragmentShaderHandle: Int = 0
    var programHandle: Int = 0
    var textureHandles: IntArray
    var positionHandle: Int = 0
    var texCoordHandles: IntArray


    // Sets the size explicitly; afterwards setWidth/setHeight no longer change it.
    fun setRenderSize(width: Int, height: Int) {
        // subSizeChanged is raised on the first explicit call or when the size differs, so calling
        // setRenderSize(640, 480) twice flags a change only once.
        if (!sizeChanged || _height != height || _width != width) {
            subSizeChanged = true
        }
        _height = height
        _width = width
        sizeChanged = true
    }

    private var _width = 0
    var width: Int
        get() = _width

        set(value) {
            // After setRenderSize, sizeChanged stays true and this setter ignores the value. An
            // equal value returns early so no change is flagged.
            if (!sizeChanged) {
                if (_width == value) {
                    return
                }
                _width = value
                subSizeChanged = true
            }
        }
    private var _height = 0
    var height: Int
        get() = _height

        set(value) {
            if (!sizeChanged) {
                if (_height == value) {
                    return
                }
                _height = value
                subSizeChanged = true
            }
        }

    protected var numTexture: Int
    protected var numCoord: Int

    /**
     * Neither flag is cleared in this class, so a subclass that reacts to subSizeChanged has to
     * reset it.
     */
    protected var sizeChanged: Boolean = false
    protected var subSizeChanged: Boolean = false
    /**
     * Mode handed to glDrawArrays, replaced through setDrawType.
     */
    private var drawType: Int = 4

    /**
     * Direct buffers are kept across frames and reallocated only when the float count changes, so
     * each frame reuses the same memory.
     */
    private var vertexByteBuffer: ByteBuffer? = null
    private var vertexFloatBuffer: FloatBuffer? = null
    private var texByteBuffers: Array<ByteBuffer?>
    private var texFloatBuffers: Array<FloatBuffer?>
    var triArray: Array<FloatArray>? = null
    var textures: Array<Int>? = null
    /**
     * Holds a vertex count, not a triangle count: passShaderValues sets it to triArray[0].size /
     * 2, so 8 floats give 4 vertices.
     */
    var triangleSize = 0

    init {
        textureHandles = IntArray(numTextures)
        texCoordHandles = IntArray(numCoords)
        texByteBuffers = arrayOfNulls(numCoords)
        texFloatBuffers = arrayOfNulls(numCoords)
        numCoord = numCoords
        numTexture = numTextures
    }

    fun setDrawType(type: Int) {
        drawType = type
    }

    /**
     * The program is built lazily here, so the first call must happen on the thread that owns the
     * GL context.
     */
    fun drawFrame() {
        if (!initialized) {
            initWithGLContext()
            initialized = true
        }
        drawArrays()
    }

    /**
     * After a successful link the shader handles are already zero, so usually only the program is
     * deleted here.
     */
    open fun destroy() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle)
            programHandle = 0
        }
        if (vertexShaderHandle != 0) {
            GLES20.glDeleteShader(vertexShaderHandle)
            vertexShaderHandle = 0
        }
        if (fragmentShaderHandle != 0) {
            GLES20.glDeleteShader(fragmentShaderHandle)
            fragmentShaderHandle = 0
        }
        triArray = null
        textures = null
        initialized = false
    }

    protected abstract fun getFragmentShaderSource(): String

    open protected fun getVertexShaderSource(): String {
        // With one coordinate set this yields an attribute inputTextureCoordinate0, a varying
        // textureCoordinate0, and a main that copies one into the other before setting
        // gl_Position.
        return "attribute vec4 " + getAttributePosition() + ";\n" +
                buildAttributeDeclarations() +
                "void main() {\n" +
                buildVaryingAssignments() + "   gl_Position = " + getAttributePosition() +
                ";\n" +
                "}\n"
    }

    private fun buildAttributeDeclarations(): String {
        val builder = StringBuilder()
        val length: Int = texCoordHandles.size
        for (i in 0 until length) {
            builder.append("attribute vec2 " + getAttributeTexCoord() + i + ";\n")
            builder.append("varying vec2 " + getVaryingTexCoord() + i + ";\n")
        }
        return builder.toString()
    }

    private fun buildVaryingAssignments(): String {
        val builder = StringBuilder()
        val length: Int = texCoordHandles.size
        for (i in 0 until length) {
            builder.append("  " + getVaryingTexCoord() + i + " = " + getAttributeTexCoord() + i + ";\n")
        }
        return builder.toString()
    }


    /**
     * Position is bound to location 0 and coordinate set i to i + 1. This must run after attaching
     * and before glLinkProgram, because bindings take effect only at link time.
     */
    open protected fun bindShaderAttributes() {
        GLES20.glBindAttribLocation(programHandle, 0, getAttributePosition())
        var i = 0
        val length: Int = texCoordHandles.size
        while (i < length) {
            GLES20.glBindAttribLocation(programHandle, i + 1, getAttributeTexCoord() + i)
            i++
        }
    }

    open protected fun initShaderHandles() {
        // Locations are read after linking. GL returns -1 for names the shader does not actively
        // use.
        positionHandle = GLES20.glGetAttribLocation(programHandle, getAttributePosition())

        var i: Int
        i = 0
        while (i < textureHandles.size) {
            textureHandles[i] =
                GLES20.glGetUniformLocation(programHandle, getUniformTextureBase() + i)
            i++
        }

        i = 0
        while (i < texCoordHandles.size) {
            texCoordHandles[i] =
                GLES20.glGetAttribLocation(programHandle, getAttributeTexCoord() + i)
            i++
        }
    }


    protected fun initWithGLContext() {
        val vertexSource = getVertexShaderSource()
        val fragmentSource = getFragmentShaderSource()
        // Carries the info log of the failed compile stage into the exception, and stays "none" if
        // glCreateShader itself returned 0.
        var logMsg = "none"

        vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER)
        if (vertexShaderHandle != 0) {
            GLES20.glShaderSource(vertexShaderHandle, vertexSource)
            GLES20.glCompileShader(vertexShaderHandle)
            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(vertexShaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
            if (compileStatus[0] == 0) {
                logMsg = GLES20.glGetShaderInfoLog(vertexShaderHandle)
                GLES20.glDeleteShader(vertexShaderHandle)
                vertexShaderHandle = 0
            }
        }
        if (vertexShaderHandle == 0) {
            throw RuntimeException(toString() + ": Could not create vertex shader. Reason: " + logMsg)
        }
        fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER)
        if (fragmentShaderHandle != 0) {
            GLES20.glShaderSource(fragmentShaderHandle, fragmentSource)
            GLES20.glCompileShader(fragmentShaderHandle)

            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(fragmentShaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
            if (compileStatus[0] == 0) {
                logMsg = GLES20.glGetShaderInfoLog(fragmentShaderHandle)
                GLES20.glDeleteShader(fragmentShaderHandle)
                fragmentShaderHandle = 0
            }
        }
        if (fragmentShaderHandle == 0) {
            throw RuntimeException(toString() + ": Could not create fragment shader. Reason: " + logMsg)
        }

        // The link log is not read, so a link failure throws without a reason.
        programHandle = GLES20.glCreateProgram()
        if (programHandle != 0) {
            GLES20.glAttachShader(programHandle, vertexShaderHandle)
            GLES20.glAttachShader(programHandle, fragmentShaderHandle)
            bindShaderAttributes()
            GLES20.glLinkProgram(programHandle)
            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0)
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(programHandle)
                programHandle = 0
            }
        }
        if (programHandle == 0) {
            throw RuntimeException("Could not create program.")
        }
        // GL keeps attached shaders alive until the program is deleted, so they can be released
        // here. Zeroing the handles stops destroy from deleting them again.
        GLES20.glDeleteShader(vertexShaderHandle)
        GLES20.glDeleteShader(fragmentShaderHandle)
        vertexShaderHandle = 0
        fragmentShaderHandle = 0
        initShaderHandles()
    }

    fun setData(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        this.triArray = triArray
        this.textures = textures
    }

    /**
     * passShaderValues must run before glDrawArrays because it sets triangleSize, which the draw
     * call uses as its count.
     */
    open protected fun drawArrays() {
        GLES20.glUseProgram(programHandle)
        passShaderValues(triArray, textures)
        GLES20.glDrawArrays(drawType, 0, triangleSize)
        disableDrawArray()
    }

    // triArray[0] holds the vertex positions, triArray[i + 1] the coordinates for texture i.
    open protected fun bindAttributeBuffers(triArray: Array<FloatArray>) {
        val fs = triArray[0]
        // Capacity is counted in bytes at 4 per float, so 8 floats need 32 bytes. Native order
        // lets GL read the floats as written.
        if (vertexByteBuffer == null || vertexByteBuffer!!.capacity() != fs.size * 4) {
            vertexByteBuffer = ByteBuffer.allocateDirect(fs.size * 4)
            vertexByteBuffer!!.order(ByteOrder.nativeOrder())
            vertexFloatBuffer = null
        }
        if (vertexFloatBuffer == null) {
            vertexFloatBuffer = vertexByteBuffer!!.asFloatBuffer()
        }
        var buffer: FloatBuffer = vertexFloatBuffer!!
        buffer.clear()
        buffer.put(fs)
        buffer.flip()

        // Two floats per vertex with stride 0 means tightly packed x, y pairs.
        GLES20.glVertexAttribPointer(
            positionHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            buffer
        )
        GLES20.glEnableVertexAttribArray(positionHandle)
        var i = 0
        val length: Int = texByteBuffers.size
        // The loop covers every coordinate slot, so triArray must hold at least numCoords + 1
        // arrays.
        while (i < length) {
            val fs1 = triArray[i + 1]
            // Each coordinate buffer is rebuilt whenever the float count for that slot changes.
            if (texByteBuffers[i] == null || texByteBuffers[i]!!.capacity() != fs1.size * 4) {
                texByteBuffers[i] = ByteBuffer.allocateDirect(fs1.size * 4)
                texByteBuffers[i]!!.order(ByteOrder.nativeOrder())
                texFloatBuffers[i] = null
            }
            if (texFloatBuffers[i] == null) {
                texFloatBuffers[i] = texByteBuffers[i]!!.asFloatBuffer()
            }
            buffer = texFloatBuffers[i]!!
            buffer.clear()
            buffer.put(fs1)
            buffer.flip()
            GLES20.glVertexAttribPointer(
                texCoordHandles[i],
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                buffer
            )
            GLES20.glEnableVertexAttribArray(texCoordHandles[i])
            i++
        }
    }

    open protected fun passShaderValues(
        fs: Array<FloatArray>?,
        integers: Array<Int>?
    ) {
        if (fs == null) {
            throw NullPointerException()
        }
        // fs[0] is read before the emptiness check, so an empty array throws here.
        triangleSize = fs[0].size / 2
        if (fs.isNotEmpty()) {
            bindAttributeBuffers(fs)
        }
        if (integers == null || integers.isEmpty()) {
            return
        }
        var i: Int
        i = 0
        val length = integers.size
        var i1 = 0
        // Texture i goes to unit i, and sampler uniform i is set to i. With two textures, units 0
        // and 1 are used. integers must not be longer than numTextures, because it indexes
        // textureHandles.
        while (i < length) {
            when (i) {
                0 -> i1 = GLES20.GL_TEXTURE0
                1 -> i1 = GLES20.GL_TEXTURE1
                2 -> i1 = GLES20.GL_TEXTURE2
                3 -> i1 = GLES20.GL_TEXTURE3
                4 -> i1 = GLES20.GL_TEXTURE4
                5 -> i1 = GLES20.GL_TEXTURE5
                6 -> i1 = GLES20.GL_TEXTURE6
                7 -> i1 = GLES20.GL_TEXTURE7
                8 -> i1 = GLES20.GL_TEXTURE8
                9 -> i1 = GLES20.GL_TEXTURE9
                else -> {}
            }
            GLES20.glActiveTexture(i1)
            GLES20.glBindTexture(3553, integers[i])
            GLES20.glUniform1i(textureHandles[i], i)
            i++
        }
    }

    open protected fun disableDrawArray() {
        // Disabling the arrays after each draw keeps the next program from reading stale enabled
        // attributes. The unbind acts on whichever texture unit was activated last.
        GLES20.glDisableVertexAttribArray(positionHandle)
        var i = 0
        val length: Int = texCoordHandles.size
        while (i < length) {
            GLES20.glDisableVertexAttribArray(texCoordHandles[i])
            i++
        }
        GLES20.glBindTexture(3553, 0)
    }
}

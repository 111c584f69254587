package com.seltezo.hdcamera.media.filter

import com.seltezo.hdcamera.media.basic.ShaderProgram

// A ShaderProgram whose shaders are given as a sub fragment shader and an optional sub vertex shader; also the attribute, varying and sampler names the shader texts use.
open class GLProgram(numTextures: Int, numCoords: Int) : ShaderProgram(numTextures, numCoords) {

    companion object {
        val position: String = getAttributePosition()
        val texCoord: String = getAttributeTexCoord()
        val varying: String = getVaryingTexCoord()

        fun positionAttribute(): String = position
        fun textureCoordAttribute(): String = texCoord
        fun varyingCoordinate(): String = varying
        fun samplerUniform(): String = getUniformTextureBase()
        fun textureUniformName(): String = getUniformTextureBase()
        fun textureCoordinateName(): String = varying
        val samplerName: String = getUniformTextureBase()
        val varyingName: String = varying
    }

    object AttributeNames {
        fun positionAttribute(): String = position
        fun textureCoordinateAttribute(): String = texCoord
        fun textureCoordinateVarying(): String = varying
        fun textureSampler(): String = getUniformTextureBase()
        fun vertexPosition(): String = position
        fun inputTexCoord(): String = texCoord
        fun varyingTexCoord(): String = varying
    }

    val samplerPrefix: String = getUniformTextureBase()
    val textureSampler: String = samplerPrefix
    val varyingPrefix: String = varying
    val textureVarying: String = varying
    val program: Int get() = programHandle

    fun positionAttribute(): String = position
    fun textureCoordinateAttribute(): String = texCoord
    fun varyingTextureCoordinate(): String = varying
    fun samplerUniform(): String = samplerPrefix
    fun getInputImageTextureName(): String = samplerPrefix
    fun getTextureCoordinateName(): String = varying
    fun getTextureCount(): Int = numTexture

    open fun getSubFrameShader(): String = getFragmentShader()
    open fun getFragmentShader(): String = getSubFrameShader()
    open fun getSubVertexShader(): String = super.getVertexShaderSource()
    open fun getVertexShader(): String = getSubVertexShader()

    override fun getFragmentShaderSource(): String = getFragmentShader()
    override fun getVertexShaderSource(): String = getVertexShader()

    open fun prepare() {
        if (!initialized) {
            initWithGLContext()
            initialized = true
        }
    }

    fun setDrawMode(mode: Int) = setDrawType(mode)
    fun setMode(mode: Int) = setDrawType(mode)
    fun setPoints(points: Array<FloatArray>?, textures: Array<Int>?) = setData(points, textures)
    fun setSize(width: Int, height: Int) = setRenderSize(width, height)
    fun release() = destroy()
    fun setData(triArray: Array<FloatArray>?, vararg textures: Int) = setData(triArray, textures.toTypedArray())

    fun draw(fs: Array<FloatArray>?, textures: Array<Int>?) {
        setData(fs, textures)
        drawFrame()
    }

    fun setTextureLoaded(loaded: Boolean) {
        if (!loaded) destroy()
    }

    public override fun initShaderHandles() {
        super.initShaderHandles()
    }

    public override fun passShaderValues(fs: Array<FloatArray>?, integers: Array<Int>?) {
        super.passShaderValues(fs, integers)
    }
}

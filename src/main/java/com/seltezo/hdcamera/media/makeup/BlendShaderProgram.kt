/*
 * Builds GLSL shaders that composite a stack of layer textures onto a base texture, and uploads
 * the settings for each layer. Texture 0 is the base and is sampled with coordinate set 0;
 * textures 1 to numTexture-1 are the layers, and all of them are sampled with coordinate set 1.
 * The fragment shader applies the layers in index order: each step blends the running color with
 * one layer by that layer's blend type, then mixes toward the result by its intensity. The shader
 * text is generated from blendNum, so the intensitys and blendType arrays must keep that length,
 * and initShaderHandles must run before passShaderValues uploads both arrays.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.GLProgram

open class BlendShaderProgram(numTexture: Int) : GLProgram(numTexture, 2) {

    /**
     * The first three keys are blend mode names that map through blendMap to shader type codes;
     * intensitysKey and blendTypeKey match the uniform array names emitted in the fragment shader.
     */
    companion object BlendKeys{
        val multiplyKey = "Multiply"
        val overlayKey = "Overlay"
        val normalKey = "Normal"
        val intensitysKey = "intensitys"
        val blendTypeKey = "blendType"
        val blendNumKey = "blendNum"
    }

    /**
     * Both functions return key strings, not codes; pass the result through findBlendType to get
     * the value stored in blendType.
     */
    object DefaultBlendMode {
        fun defaultMode(): String = normalKey
        fun fallbackMode(): String = multiplyKey
    }

    var blendMap = HashMap<String, Int>()

    /**
     * These codes must match the branches of the generated blendFactory: 1 is normal, 2 is overlay
     * and 3 is multiply.
     */
    init {
        blendMap[normalKey] = 1
        blendMap[overlayKey] = 2
        blendMap[multiplyKey] = 3
    }

    /**
     * With every intensity at 0, each blend step mixes in nothing, so once passShaderValues
     * uploads the zeros the output equals the base texture.
     */
    fun resetIntensity(){
        for(i in 0 until intensitys.size){
            intensitys[i] = 0f
        }
    }

    /**
     * An unknown name gives 0, which blendFactory treats as passthrough; for example
     * findBlendType("Overlay") is 2 and findBlendType("Screen") is 0.
     */
    fun findBlendType(blend: String) = if(blendMap.containsKey(blend)) blendMap[blend]!! else 0

    /**
     * These stay 0 until initShaderHandles sets them. The arrays below hold one entry per layer:
     * numTexture 4 gives 3 layers, so blendNum is 3 and both uploaded arrays have 3 entries.
     */
    var intensityHandle = 0
    var blendTypeHandle = 0

    //数量跟随blend图片数量
    var intensitys = FloatArray(numTexture - 1)
    //数量自动为 size-1
    var blendNum = numTexture - 1
    //数量为size-1
    var blendType = IntArray(numTexture - 1)

    var imageChanges = BooleanArray(numTexture - 1)


    /**
     * The text is regenerated on each call from the current blendNum and texture count.
     */
    override fun getFragmentShader(): String {
        return buildFragmentShader()
    }


    override fun prepare() {
        super.prepare()

    }

    /**
     * A name missing from the linked program gives location -1, and GLES silently ignores uniform
     * uploads to -1.
     */
    override fun initShaderHandles(){
        super.initShaderHandles()

        intensityHandle = GLES20.glGetUniformLocation(programHandle, intensitysKey)
        blendTypeHandle = GLES20.glGetUniformLocation(programHandle, blendTypeKey)
    }

    /**
     * Uploads blendNum entries from offset 0 of each array; the count must match the array sizes
     * declared in the built shader.
     */
    override fun passShaderValues(fs: Array<FloatArray>?, integers: Array<Int>?) {
        super.passShaderValues(fs, integers)

        GLES20.glUniform1fv(intensityHandle, blendNum, intensitys, 0)
        GLES20.glUniform1iv(blendTypeHandle, blendNum, blendType, 0)
    }

    /**
     * Declares one sampler per texture, suffixed with its index, so the sampler i+1 that the blend
     * steps read is always declared.
     */
    fun getSamplerDeclarations(): String {
        val v = StringBuilder()
        for (i in 0 until getTextureCount()) {
            v.append("uniform sampler2D ${GLProgram.AttributeNames.textureSampler()}$i;\n")
        }

        return v.toString()
    }


    /**
     * Both coordinate attributes pass through unchanged, so the base and the layers can use
     * separate texture coordinates.
     */
    override fun getVertexShader(): String {
        var res = ""
        res += "attribute vec4 " + GLProgram.AttributeNames.positionAttribute() + ";\n"
        res += "attribute vec2 " + GLProgram.AttributeNames.textureCoordinateAttribute() + 0 + ";\n"
        res += "attribute vec2 " + GLProgram.AttributeNames.textureCoordinateAttribute() + 1 + ";\n"
        res += "varying vec2 " + GLProgram.AttributeNames.textureCoordinateVarying() + 0 + ";\n"
        res += "varying vec2 " + GLProgram.AttributeNames.textureCoordinateVarying() + 1 + ";\n"
        res += "void main() {\n"
        res += "  " + GLProgram.AttributeNames.textureCoordinateVarying() + 0 + " = " + GLProgram.AttributeNames.textureCoordinateAttribute() + 0 + ";\n"
        res += "  " + GLProgram.AttributeNames.textureCoordinateVarying() + 1 + " = " + GLProgram.AttributeNames.textureCoordinateAttribute() + 1 + ";\n"
        res += "   gl_Position = " + GLProgram.AttributeNames.positionAttribute() + ";\n"
        res += "}\n"
        return res
    }

    /**
     * Emits one unrolled block per layer. For example, an opaque normal layer at intensity 0.5,
     * with base pixel (1,0,0,1) and layer pixel (0,0,1,1), leaves origin at (0.5,0,0.5,1), and the
     * next layer starts from that.
     */
    private fun buildBlendSteps() = StringBuilder().apply {
        for(i in 0 until blendNum){
            append("uCb = origin;\n")
            // Every layer reads the second coordinate set; only the base uses set 0.
            append("uCf = texture2D(${GLProgram.AttributeNames.textureSampler()}${i + 1}, ${GLProgram.AttributeNames.textureCoordinateVarying()}${1});\n")
            append("blendColor = blendFactory(uCb, uCf, blendType[${i}]);\n")
            append("origin = mix(uCb, blendColor, intensitys[${i}]);\n")
        }
    }.toString()

    private fun buildFragmentShader() = StringBuilder().apply {
        /** 头声明 **/
        append("precision highp float;\n")
        append(getSamplerDeclarations())
        append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}0;\n")
        append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}1;\n")
        // GLSL needs a constant array size, so the sizes are fixed here from blendNum at build
        // time.
        append("uniform int blendType[$blendNum];\n")
        append("uniform float intensitys[$blendNum];\n\n")

        /** 工具类 **/
        append(getPremultiplySnippet())
        // GLSL requires each function to be defined before its first use, so this order matters:
        // premultiply and unpremultiply come before normalBlend, the channel helper before
        // overlayBlend, blendBaseAlpha before both blends that call it, and blendFactory last.
        append(getUnpremultiplySnippet())
        append(getOverlaySingleChannelSnippet())
        append(getNormalBlendSnippet())
        append(getBlendBaseAlphaSnippet())
        append(getOverlayBlendSnippet())
        append(getMultiplySnippet())
        append(getBlendFactorySnippet())


        /** main **/
        append("void main(){\n")
        // origin starts as the base pixel and carries each layer's result into the next step.
        append("   vec4 origin = texture2D(${GLProgram.AttributeNames.textureSampler()}0, ${GLProgram.AttributeNames.textureCoordinateVarying()}0);\n")
        append("   vec4 uCb = vec4(0.0);\n")
        append("   vec4 uCf = vec4(0.0);\n")
        append("   vec4 blendColor = vec4(0.0);\n")
        append(buildBlendSteps())
        append("   gl_FragColor = origin;\n")
        append("}\n")
    }.toString()

    /**
     * These are older two-texture variants with a single intensity uniform; getFragmentShader does
     * not use them.
     */
    @Deprecated("废弃")
    fun getNormalBlendShader(): String {
        val v = StringBuilder()
        v.apply {

            append("precision highp float;\n")
            append("uniform sampler2D inputImageTexture0;\n")
            append("uniform sampler2D inputImageTexture1;\n")
            append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}0;\n")
            append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}1;\n")
            append("uniform float intensity;\n\n")

            append(getPremultiplySnippet())
            append(getUnpremultiplySnippet())
            append(getNormalBlendSnippet())

            append("void main(){\n")
            append("  vec4 uCb = texture2D(inputImageTexture0, textureCoordinate0);\n")
            append("  vec4 uCf = texture2D(inputImageTexture1, textureCoordinate1);\n")
            append("  vec4 blendedColor = normalBlend(uCb, uCf);\n")
            append("  gl_FragColor = mix(uCb,blendedColor,intensity);\n")
            append("}")
        }

        return v.toString()
    }

    @Deprecated("废弃")
    fun getMultiplyBlendShader(): String {
        val v = StringBuilder()
        v.apply {

            append("precision highp float;\n")
            append("uniform sampler2D inputImageTexture0;\n")
            append("uniform sampler2D inputImageTexture1;\n")
            append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}0;\n")
            append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}1;\n")
            append("uniform float intensity;\n\n")

            append(getPremultiplySnippet())
            append(getUnpremultiplySnippet())

            append(getNormalBlendSnippet())
            append(getBlendBaseAlphaSnippet())
            append(getMultiplySnippet())

            append("void main(){\n")
            append("  vec4 uCb = texture2D(inputImageTexture0, ${GLProgram.AttributeNames.textureCoordinateVarying()}0);\n")
            append("  vec4 uCf = texture2D(inputImageTexture1, ${GLProgram.AttributeNames.textureCoordinateVarying()}1);\n")
            append("  vec4 blendedColor = multiplyBlend(uCb, uCf);\n")
            append("  gl_FragColor = mix(uCb,blendedColor,intensity);\n")
            append("}")
        }

        return v.toString()
    }

    @Deprecated("废弃")
    fun getOverlayBlendShader(): String {
        val v = StringBuilder()
        v.apply {

            append("precision highp float;\n")
            append("uniform sampler2D inputImageTexture0;\n")
            append("uniform sampler2D inputImageTexture1;\n")
            append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}0;\n")
            append("varying vec2 ${GLProgram.AttributeNames.textureCoordinateVarying()}1;\n")
            append("uniform float intensity;\n\n")

            append(getPremultiplySnippet())
            append(getUnpremultiplySnippet())

            append(getNormalBlendSnippet())
            append(getBlendBaseAlphaSnippet())
            append(getOverlaySingleChannelSnippet())
            append(getOverlayBlendSnippet())

            append("void main(){\n")
            append("  vec4 uCb = texture2D(inputImageTexture0, ${GLProgram.AttributeNames.textureCoordinateVarying()}0);\n")
            append("  vec4 uCf = texture2D(inputImageTexture1, ${GLProgram.AttributeNames.textureCoordinateVarying()}1);\n")
            append("  vec4 blendedColor = overlayBlend(uCb, uCf);\n")
            append("  gl_FragColor = mix(uCb,blendedColor,intensity);\n")
            append("}")
        }

        return v.toString()
    }


    /** 正片叠底 **/
    private fun getMultiplySnippet() =
            "vec4 multiplyBlend(vec4 cb, vec4 cs){\n" +
                    "  vec4 B = clamp(vec4(cb.rgb * cs.rgb, cs.a), vec4(0), vec4(1));\n" +
                    "  return blendBaseAlpha(cb, cs, B);\n" +
                    "}\n"

    /** 叠加滤镜 **/
    private fun getOverlayBlendSnippet(): String {
        // Blends each channel separately, keeps the layer's alpha, and then weights the result by
        // the base alpha.
        return "\n" +
                "vec4 overlayBlend(vec4 cb, vec4 cs){\n" +
                "  vec4 b = vec4(overlayBlendSingleChannel(cb.r, cs.r), overlayBlendSingleChannel(cb.g, cs.g), overlayBlendSingleChannel(cb.b, cs.b), cs.a);\n" +
                "  return blendBaseAlpha(cb, cs, b);\n" +
                "}\n"
    }

    /** 叠加滤镜单通道计算 **/
    private fun getOverlaySingleChannelSnippet(): String {
        // For example, with s = 0.5, b = 0.25 takes the first branch and gives 0.25, while b =
        // 0.75 gives 1 - 2*0.25*0.5 = 0.75.
        return "" +
                "float overlayBlendSingleChannel(float b, float s){\n" +
                "  return b < 0.5 ? (2.0 * s * b) : (1.0 - 2.0 * (1.0 - b) * (1.0 - s));\n" +
                "}\n"
    }


    /** 按底图alpha混合 **/
    private fun getBlendBaseAlphaSnippet(): String {
        // The rgb is weighted by the base alpha: where the base is transparent the layer color is
        // used, and where it is opaque the blended color is used. The result then goes through
        // normalBlend with the layer's alpha.
        return "vec4 blendBaseAlpha(vec4 cb, vec4 cs, vec4 b){\n" +
                "  vec4 cr = vec4((1.0 - cb.a) * cs.rgb + cb.a * clamp(b.rgb, vec3(0.0), vec3(1.0)), cs.a);\n" +
                "  return normalBlend(cb, cr);\n" +
                "}\n"
    }

    /** 常规滤镜，正片叠底及叠加滤镜都需要调用它 **/
    private fun getNormalBlendSnippet(): String {
        // This is source-over on premultiplied colors. For example, base (1,0,0,1) and layer
        // (0,0,1,0.5) premultiply to (1,0,0,1) and (0,0,0.5,0.5), which gives (0.5,0,0.5,1).
        return "vec4 normalBlend(vec4 cb, vec4 cs){\n" +
                "  vec4 dst = premultiply(cb);\n" +
                "  vec4 src = premultiply(cs);\n" +
                "  return unpremultiply(src + dst * (1.0 - src.a));\n" +
                "}\n"
    }


    /** 预置为alpha **/
    private fun getPremultiplySnippet(): String {
        return "vec4 premultiply(vec4 s){\n" +
                "  return vec4(s.rgb * s.a, s.a);\n" +
                "}\n"
    }


    /** 预置为非alpha **/
    private fun getUnpremultiplySnippet(): String {
        // When alpha is 0, the max makes the rgb be divided by 0.00001 rather than by zero.
        return "vec4 unpremultiply(vec4 s){\n" +
                "  return vec4(s.rgb/max(s.a, 0.00001), s.a);\n" +
                "}\n"
    }

    /**
     * Any other code, including 0 from findBlendType, returns the running color unchanged, so mix
     * leaves that layer with no effect whatever its intensity.
     */
    fun getBlendFactorySnippet(): String{
        return "vec4 blendFactory(vec4 cb, vec4 cf, int type){\n" +
                "   if(type == 1){\n" +
                "       return normalBlend(cb, cf);\n" +
                "   }else if(type == 2){\n" +
                "       return overlayBlend(cb, cf);\n" +
                "   }else if(type == 3){\n" +
                "       return multiplyBlend(cb, cf);\n" +
                "   }else{\n" +
                "       return cb;\n" +
                "   }\n" +
                "}\n"

    }
}

/*
 * Smooths skin in a GLES 2.0 fragment shader with a weighted guided-filter step: each texel moves
 * toward the weighted local mean of texture 0 unless the local variance is large against the
 * strength epsilon. The companion builds the shader text, a one-axis pass for capture or a square
 * window for preview, and can scale epsilon per texel by a mask texture and by closeness to a
 * default skin colour. setParameters computes epsilons, sample steps and orientation on the CPU,
 * initShaderHandles finds the uniforms, and passShaderValues uploads them each draw, so
 * setParameters must run before a draw to affect it.
 */
package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram

/**
 * winSize is the number of taps per axis and is written into the shader text as a literal, so
 * changing it needs a new shader; step is the tap spacing in pixels before face scaling;
 * considersSkinRelation and useMask only add or drop shader snippets.
 */
class SkinSmoothingProgram(private val type: Int = TYPE_CAPTURE,
                           private var winSize: Int = 4,
                           private var step: Float = 3.0f,
                           private var considersSkinRelation: Boolean = false,
                           private var useMask: Boolean = false) : BasicProgram(1, 2) {
    companion object {
        val UNIFORM_SKIN_DEFAULT_RGB = "skinDefaultRGB"
        val UNIFORM_EPSLONE = "epslone"
        val UNIFORM_CX_SKIN_SMOOTHING_USES_MASK = "cxSkinSmoothingUsesMask"
        val UNIFORM_CX_SKIN_SMOOTHING_CONSIDERS_SKIN_RELATION = "cxSkinSmoothingConsidersSkinRelation"
        val UNIFORM_SAMPLE_STEP = "sampleStep"
        val UNIFORM_LAND = "land"
        /**
         * Only these two values select a distinct shader; any other type falls back to the preview
         * shader.
         */
        val TYPE_CAPTURE = 0
        val TYPE_PREVIEW = 1
        fun defaultSource(): Int = TYPE_CAPTURE
        fun getTypeCapture(): Int = TYPE_CAPTURE
        fun getTypePreview(): Int = TYPE_PREVIEW
        fun getFragmentShaderSource(type: Int, winSize: Int, considersSkinRelation: Boolean, useMask: Boolean) =
            getSkinSmoothingShader(type, winSize, considersSkinRelation, useMask)
        fun getUniformSkinThreshold(): String = UNIFORM_EPSLONE
        fun getUniformEpsilon(): String = UNIFORM_SAMPLE_STEP
        fun getUniformSampleStep(): String = UNIFORM_LAND

        // Maps the upper half of [0, 1] onto [0, 1]; values below 0.5 give 0
        private fun normalizeAmount(d: Float): Float {
            // Examples: 0.3 gives 0, 0.75 gives 0.25 * 2 = 0.5, and anything from 1.0 up is capped
            // at 0.5 * 2 = 1.0.
            return Math.min(0.5f, Math.max(0.0f, d - 0.5f)) * 2.0f
        }

        /**
         * Epsilon grows with the square of amount: 1.0 gives 0.005 and 0.5 gives 0.00125; amount 0
         * gives 0, which the shader's eps threshold turns into an unchanged copy of the source.
         */
        fun CXSkinSmoothingEpsloneForAmount(amount: Float): Float {
            return 0.005f * amount * amount
        }

        /**
         * Twice the unmasked curve (amount 1.0 gives 0.01); in the shader this value is then
         * scaled by a mask channel.
         */
        fun CXSkinSmoothingEpsloneForMaskAmount(amount: Float): Float {
            return 0.01f * amount * amount
        }

        /**
         * The explicit TYPE_PREVIEW branch and the fallback build the same source.
         */
        fun getSkinSmoothingShader(type: Int, winSize: Int, considersSkinRelation: Boolean, useMask: Boolean): String {
            return if (type == TYPE_CAPTURE) {
                getCaptureShader(winSize, considersSkinRelation, useMask)
            } else if (type == TYPE_PREVIEW) {
                getPreviewShader(winSize, considersSkinRelation, useMask)
            } else {
                getPreviewShader(winSize, considersSkinRelation, useMask)
            }
        }

        /**
         * Samples winSize taps along one axis only: x when land is 1, otherwise y. For winSize 4
         * the offsets are -2, -1, 0 and +1 steps, so the centre texel is one tap with weight about
         * 1, keeping sumW above zero. Each tap's weight is 1 - 5 * |colour difference| clamped per
         * channel and averaged, so a channel differing by 0.2 or more adds nothing and a uniform
         * 0.1 difference gives 0.5. The output equals mean + a * (source - mean) with a = variance
         * / (variance + eps): flat areas take the mean, edges keep the source.
         */
        private fun getCaptureShader(winSize: Int, considersSkinRelation: Boolean, useMask: Boolean): String {
            return "precision highp float;\n" +
                    "uniform sampler2D ${BasicProgram.samplerName}0;\n" +                     // 输入
                    "uniform sampler2D ${BasicProgram.samplerName}1;\n" +                     // 输入
                    "varying vec2 ${BasicProgram.varyingName}0;\n" +                          // 全局位置
                    "varying vec2 ${BasicProgram.varyingName}1;\n" +                          // 全局位置
                    "uniform vec3 skinDefaultRGB;\n" +                                                 // 默认肤色
                    "uniform vec3 epslone;\n" +                                                        // 磨皮程度 (r, g, b) -> eps -> epslone.r
                    "uniform int land;\n" +                                                            // 横竖屏
                    "uniform vec2 sampleStep;\n" +                                                     // 采样节点

                    "void main() {\n" +
                    "    vec4 meanI = vec4(0., 0., 0., 0.);\n" +
                    "    vec4 meanII = vec4(0., 0., 0., 0.);\n" +
                    "    vec4 temp = vec4(0., 0., 0., 0.);\n" +
                    "    lowp vec4 sourceColor = texture2D(${BasicProgram.samplerName}0,${BasicProgram.varyingName}0);\n" +                // 中心点
                    "    float eps = epslone.r;\n" +
                    "${getMaskShaderSnippet(useMask)}" +
                    "${getRelationShaderSnippet(considersSkinRelation)}" +
                    "    if (eps < 0.000001) {\n" +
                    "         gl_FragColor = sourceColor;\n" +
                    "         return;\n" +
                    "    }\n" +
                    "    float sumW = 0.0;\n" +
                    "    float xInc = sampleStep.x;\n" +
                    "    float yInc = sampleStep.y;\n" +
                    "    if(land == 1){\n" +
                    "         float x = ${BasicProgram.varyingName}0.x + (-float($winSize) * 0.5 * xInc);\n" +
                    "         float y = ${BasicProgram.varyingName}0.y ;\n" +
                    "         int j = 0;\n" +
                    "         for (int i = 0; i < $winSize; i++) {\n" +
                    "             temp = texture2D(${BasicProgram.samplerName}0, vec2(x + float(i) * xInc, y + float(j) * yInc));\n" +
                    "             vec3 weightsRelation = clamp((vec3(1.0) - vec3(5.0) * abs(temp.xyz - sourceColor.xyz)), vec3(0.0), vec3(1.0));\n" +
                    "             float weightFloat = dot(weightsRelation, vec3(1.0/3.0));\n" +
                    "             sumW += weightFloat;\n" +
                    "             meanI += weightFloat * temp;\n" +
                    "             meanII += weightFloat * temp * temp;\n" +
                    "         }\n" +
                    "    }else{\n" +
                    "         float x = ${BasicProgram.varyingName}0.x;\n" +
                    "         float y = ${BasicProgram.varyingName}0.y + (-float($winSize) * 0.5 * yInc);\n" +
                    "          int i = 0;\n" +
                    "          for (int j = 0; j < $winSize; j++) {\n" +
                    "              temp = texture2D(${BasicProgram.samplerName}0, vec2(x + float(i) * xInc, y + float(j) * yInc));\n" +
                    "              vec3 weightsRelation = clamp((vec3(1.0) - vec3(5.0) * abs(temp.xyz - sourceColor.xyz)), vec3(0.0), vec3(1.0));\n" +
                    "              float weightFloat = dot(weightsRelation, vec3(1.0/3.0));\n" +
                    "              sumW += weightFloat;\n" +
                    "              meanI += weightFloat * temp;\n" +
                    "              meanII += weightFloat * temp * temp;\n" +
                    "          }\n" +
                    "    }\n" +
                    "    meanI /= sumW;\n" +
                    "    meanII /= sumW;\n" +
                    "    temp = meanII - meanI * meanI;\n" +
                    "    vec4 a = clamp((vec4(temp) / (vec4(temp) + vec4(vec3(eps), 1.0))), vec4(0.0), vec4(1.0));\n" +
                    "    vec4 b = vec4(meanI) - a * vec4(meanI);\n" +
                    "    gl_FragColor = a * sourceColor + b;\n" +
                    "}\n"
        }

        /**
         * Same filter as the capture shader but over a full winSize by winSize square, so winSize
         * 4 reads 16 taps per texel and land is never read. The alpha channel uses 1.0 in place of
         * eps, so with an opaque source its variance is 0, a.w is 0 and alpha becomes the weighted
         * mean alpha. eps below 0.000001 returns the source untouched, which also avoids 0 / 0
         * where variance and eps are both zero.
         */
        private fun getPreviewShader(winSize: Int, considersSkinRelation: Boolean, useMask: Boolean): String {
            return "precision highp float;\n" +
                    "uniform sampler2D ${BasicProgram.samplerName}0;\n" +                     // 输入
                    "uniform sampler2D ${BasicProgram.samplerName}1;\n" +                     // 输入
                    "varying vec2 ${BasicProgram.varyingName}0;\n" +                          // 全局位置
                    "varying vec2 ${BasicProgram.varyingName}1;\n" +                          // 全局位置
                    "uniform vec3 skinDefaultRGB;\n" +                                                 // 默认肤色
                    "uniform vec3 epslone;\n" +                                                        // 磨皮程度 (r, g, b) -> eps -> epslone.r
                    "uniform vec2 sampleStep;\n" +                                                     // 采样节点
                    "uniform int land;\n" +                                                            // 横竖屏

                    "void main() {\n" +
                    "    vec4 meanI = vec4(0., 0., 0., 0.);\n" +
                    "    vec4 meanII = vec4(0., 0., 0., 0.);\n" +
                    "    vec4 temp = vec4(0., 0., 0., 0.);\n" +
                    "    vec4 sourceColor = texture2D(${BasicProgram.samplerName}0,${BasicProgram.varyingName}0);\n" +                // 中心点
                    "    float eps = epslone.r;\n" +
                    "${getMaskShaderSnippet(useMask)}" +
                    "${getRelationShaderSnippet(considersSkinRelation)}" +
                    "    if (eps < 0.000001) {\n" +
                    "         gl_FragColor = sourceColor;\n" +
                    "         return;\n" +
                    "    }\n" +
                    "    float sumW = 0.0;\n" +
                    "    float xInc = sampleStep.x;\n" +
                    "    float yInc = sampleStep.y;\n" +
                    "    float x = ${BasicProgram.varyingName}0.x + (-float($winSize) * 0.5 * xInc);\n" +
                    "    float y = ${BasicProgram.varyingName}0.y + (-float($winSize) * 0.5 * yInc);\n" +
                    "    for (int i = 0; i < $winSize; i++) {\n" +
                    "          for (int j = 0; j < $winSize; j++) {\n" +
                    "              temp = texture2D(${BasicProgram.samplerName}0, vec2(x + float(i) * xInc, y + float(j) * yInc));\n" +
                    "              vec3 weightsRelation = clamp((vec3(1.0) - vec3(5.0) * abs(temp.xyz - sourceColor.xyz)), vec3(0.0), vec3(1.0));\n" +
                    "              float weightFloat = dot(weightsRelation, vec3(1.0/3.0));\n" +
                    "              sumW += weightFloat;\n" +
                    "              meanI += weightFloat * temp;\n" +
                    "              meanII += weightFloat * temp * temp;\n" +
                    "          }\n" +
                    "    }\n" +
                    "    meanI /= sumW;\n" +
                    "    meanII /= sumW;\n" +
                    "    temp = meanII - meanI * meanI;\n" +
                    "    vec4 a = clamp((vec4(temp) / (vec4(temp) + vec4(vec3(eps), 1.0))), vec4(0.0), vec4(1.0));\n" +
                    "    vec4 b = vec4(meanI) - a * vec4(meanI);\n" +
                    "    gl_FragColor = a * sourceColor + b;\n" +
                    "}\n"
        }

        /**
         * Replaces the uniform strength with a per-texel mix from texture 1: eps = r * epslone.r +
         * g * epslone.g + b * epslone.b. With useMask, setParameters leaves the blue weight at 0,
         * so only the mask's red and green channels matter. Both shaders splice this before the
         * relation snippet, so that snippet scales the masked value.
         */
        private fun getMaskShaderSnippet(useMask: Boolean): String {
            return if (useMask) {
                "     vec4 mask = texture2D(${BasicProgram.samplerName}1, textureCoordinate1);\n" +
                        "     eps = dot(epslone, vec3(mask.rgb));\n"
            } else ""
        }

        /**
         * Lowers eps for texels darker than skinDefaultRGB: each channel above the default counts
         * 1, each below counts 1 minus its shortfall, and the average m feeds the sigmoid 1 / (1 +
         * exp(24 - 30m)). m = 1 gives about 0.998, m = 0.8 gives 0.5 and m = 0.7 gives about
         * 0.047, so a texel 0.3 below the default in every channel is barely smoothed.
         */
        private fun getRelationShaderSnippet(considersSkinRelation: Boolean): String {
            return if (considersSkinRelation) {
                "     vec3 relation = vec3(1.) + min((sourceColor.xyz - vec3(skinDefaultRGB)), vec3(0.0));\n" +
                        "     float meanrelation = dot(relation, vec3(1.0/3.0));\n" +
                        "     float r = 1.0 / (1.0 + exp(24.0 - 30.0 * meanrelation));\n" +
                        "     eps = eps * r;\n"
            } else ""
        }
    }

    /**
     * Default skin colour as 0-255 RGB; passShaderValues divides by 255 on every draw, so 160,
     * 120, 110 reach the shader as about 0.627, 0.471, 0.431. The array is public and its entries
     * can be changed, and edits show up on the next draw.
     */
    val mDefaultSkinThreshold = intArrayOf(160, 120, 110)
    /**
     * Per-channel epsilons matching the shader's vec3 epslone; without a mask only the first entry
     * is read, with a mask all three are weighted by the mask colour.
     */
    private val epsilons = floatArrayOf(0.0f, 0.0f, 0.0f)
    /**
     * Tap spacing in texture coordinates, x then y, written by setParameters and zero until then.
     */
    private val sampleSteps = floatArrayOf(0.0f, 0.0f)

    /**
     * Uniform locations; they stay 0 until initShaderHandles runs.
     */
    private var skinDefaultRgbHandle = 0
    private var epsloneHandle = 0
    private var mCxSkinSmoothingUsesMaskHandle = 0
    private var mCxSkinSmoothingConsidersSkinRelationHandle = 0
    private var sampleStepHandle = 0
    private var landHandle = 0

    /**
     * Orientation flag read only by the capture shader; 1 selects the horizontal pass, any other
     * value the vertical one.
     */
    private var land: Int = 0

    override fun getSubFrameShader(): String {
        return getSkinSmoothingShader(type, winSize, considersSkinRelation, useMask)
    }

    /**
     * Values are kept only in land and the two arrays; nothing reaches the GPU until
     * passShaderValues runs.
     */
    fun setParameters(land: Int, faceWidth: Float, amount: Float, eyesAreaAmount: Float) {
        this.land = land
        val xStepCoord = this.step / this.width
        val yStepCoord = this.step / this.height
        // Sample spacing scales with face size, using faceWidth for both axes: with step 3, width
        // 720 and faceWidth 360 the x step is 3 / 720 ≈ 0.00417, three pixels, and faceWidth 720
        // doubles it to six pixels.
        val widthScale = faceWidth / 360.0f
        sampleSteps[0] = xStepCoord * widthScale
        sampleSteps[1] = yStepCoord * widthScale
        // With a mask, red carries the eyesAreaAmount strength and green the normalized main
        // amount, so a main amount up to 0.5 gives 0 in the green-masked region; blue is zeroed.
        if (useMask) {
            epsilons[0] = CXSkinSmoothingEpsloneForMaskAmount(eyesAreaAmount)
            epsilons[1] = CXSkinSmoothingEpsloneForMaskAmount(normalizeAmount(amount))
            epsilons[2] = 0.0f
        } else {
            // Without a mask the shader reads only epsilons[0], taken from the raw amount with no
            // normalization.
            val eps1 = CXSkinSmoothingEpsloneForAmount(amount)
            epsilons[0] = eps1
            epsilons[1] = eps1
            epsilons[2] = eps1
        }
    }

    /**
     * Uniforms the shader never declares or whose values it never uses get location -1, and GL
     * ignores uploads to location -1.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        skinDefaultRgbHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SKIN_DEFAULT_RGB)
        epsloneHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_EPSLONE)
        mCxSkinSmoothingUsesMaskHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_CX_SKIN_SMOOTHING_USES_MASK)
        mCxSkinSmoothingConsidersSkinRelationHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_CX_SKIN_SMOOTHING_CONSIDERS_SKIN_RELATION)
        sampleStepHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SAMPLE_STEP)
        landHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_LAND)
    }

    /**
     * Re-uploads colour, orientation, epsilons and steps on every draw, so changes made by
     * setParameters take effect on the next draw.
     */
    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform3f(skinDefaultRgbHandle, mDefaultSkinThreshold[0].toFloat() / 255.0f, mDefaultSkinThreshold[1].toFloat() / 255.0f, mDefaultSkinThreshold[2].toFloat() / 255.0f)
        GLES20.glUniform1i(landHandle, land)
        GLES20.glUniform3f(epsloneHandle, epsilons[0], epsilons[1], epsilons[2])
        GLES20.glUniform2f(sampleStepHandle, sampleSteps[0], sampleSteps[1])
    }

}

/*
 * Smooths skin on detected faces in one of two modes chosen by skinStep. The first mode draws two
 * skin-smoothing programs per face, one over the head skin and one over the skin below the head.
 * The second mode draws one mask program per face over the skin below the head. On each frame,
 * setFaceParameter loads the faces and works out the smoothing amount. adjustDrawProgram expands
 * the faces into a draw list, programPassShaderValues gives each entry its face's coordinates and
 * levels, and drawSub empties the face list. A mask texture is decoded once from maskPath and
 * freed in destroy.
 */
package com.seltezo.hdcamera.media.filter.beautiful.skin.capture

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.AsyncObtainTask
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.filter.program.SkinSmoothingProgram
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 人脸磨皮相关
 */
open class CXFaceCaptureSkinSmoothFilter(private val skinStep: Int) : BasicProgramFilter(), FaceDetectInterface {

    /**
     * Used only in the first step and drawn over each face's faceSkinHead coordinates. Because it
     * is lazy, the second step never builds it.
     */
    private val edgePassProgram: SkinSmoothingProgram by lazy {
        SkinSmoothingProgram(SkinSmoothingProgram.getTypePreview(), 12, 1.7f, true, false)
    }

    /**
     * Has the same settings as edgePassProgram but is a separate instance. programPassShaderValues
     * tells the two apart by identity and gives this one faceSkinBelowHead instead.
     */
    private val edgePassWithOutSkinReleationProgram: SkinSmoothingProgram by lazy {
        SkinSmoothingProgram(SkinSmoothingProgram.getTypePreview(), 12, 1.7f, true, false)
    }

    /**
     * Used only in the second step, with one draw per face.
     */
    private val edgePassWithoutSkinReleationMaskProgram: SkinSmoothingProgram by lazy {
        SkinSmoothingProgramFactory.createSkinSmoothingProgram()
    }

    private var lowSkinThreshold = intArrayOf(0, 0, 0)
    private var defaultSkinThreshold = intArrayOf(255, 255, 255)
    private var highSkinThreshold = intArrayOf(160, 120, 110)

    /**
     * Holds the same threshold value three times; updateShaderParams computes it from the
     * smoothing amount.
     */
    private var skinThreshold = FloatArray(3)
    /**
     * Holds the x and y sample offsets that updateShaderParams computes from epsilon and the
     * filter size.
     */
    private var texelSize = FloatArray(2)
    private var epsilon = 0f
    private var rotation = 0f

    /**
     * Set by setMMCVInfo and 0 until it runs. Only mmcvHeight is read here, as the divisor of
     * width when scaling triangulation width.
     */
    private var mmcvWidth = 0f
    private var mmcvHeight = 0f

    private var maskTextureId: Int = 0
    var maskPath: String? = null

    /**
     * Set by setFaceParameter on each frame; it stays 0 in the second step.
     */
    private var skinSmoothAmount: Float = 0.toFloat()

    var isCapturing: Boolean = false

    private var skinDefaultRGBHandle: Int = 0
    private var skinThresholdHandle: Int = 0
    private var epsiloneHandle: Int = 0
    private var sampleStepHandle: Int = 0

    var land: Int = AsyncObtainTask.getDefaultSkinLevel()

    /**
     * programPassShaderValues overwrites this with 0 on every call. The value goes to each
     * program's setParameters and to the sample step uniform.
     */
    var mType: Int = 1

    private var faceParameters: MutableList<FaceParameter> = ArrayList()
    private var usesMask = false

    /**
     * The step decides which programs are registered. A skinStep other than the two constants
     * registers none and leaves usesMask false.
     */
    init {
        resetDefaults()
        if (skinStep == STEP_FIRST) {
            clearProgram()
            addProgram(edgePassProgram)
            addProgram(edgePassWithOutSkinReleationProgram)
            usesMask = false
        } else if (skinStep == STEP_SECOND) {
            clearProgram()
            addProgram(edgePassWithoutSkinReleationMaskProgram)
            usesMask = true
        }
    }

    /**
     * epsilon feeds the sample offsets in updateShaderParams. The high thresholds are reset in
     * setFaceParameter instead.
     */
    private fun resetDefaults() {
        epsilon = 3.0f
        lowSkinThreshold[0] = 0
        lowSkinThreshold[1] = 0
        lowSkinThreshold[2] = 0
        defaultSkinThreshold[0] = 255
        defaultSkinThreshold[1] = 255
        defaultSkinThreshold[2] = 255
    }

    private val faceTriangulation: FaceTriangulation
        get() = FaceTriangulation.instance

    /**
     * The draw list holds two entries per face in the first step (head, then below head) and one
     * per face in the second, so index / 2 or index picks the face. With two faces in the first
     * step, indices 0 to 3 map to faces 0, 0, 1, 1. The landmarks and coordinate arrays must be
     * non-null, or the !! operator throws.
     */
    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        mType = 0
        val coordinates: Array<FloatArray>
        val parameter: FaceParameter
        val faceTriangulationWidth: Float
        if (program === edgePassProgram) {
            parameter = faceParameters[index / 2]
            // Scales triangulation width by the filter width over mmcvHeight, for example 720 /
            // 1280 = 0.5625.
            faceTriangulationWidth = faceTriangulation.getFaceTriangulationWidth(
                parameter.landMark104!!,
                faceTriangulation.faceTriangulation104Entity,
                width / mmcvHeight
            )
            coordinates = parameter.faceSkinHead!!
        } else if (program === edgePassWithOutSkinReleationProgram) {
            parameter = faceParameters[index / 2]
            faceTriangulationWidth = faceTriangulation.getFaceTriangulationWidth(
                parameter.landMark104!!,
                faceTriangulation.faceTriangulation104Entity,
                width / mmcvHeight
            )
            coordinates = parameter.faceSkinBelowHead!!
        } else if (program === edgePassWithoutSkinReleationMaskProgram) {
            parameter = faceParameters[index]
            faceTriangulationWidth = faceTriangulation.getFaceTriangulationWidth(
                parameter.landMark104!!,
                faceTriangulation.faceTriangulation104Entity,
                width / mmcvHeight
            )
            coordinates = parameter.faceSkinBelowHead!!
        } else {
            parameter = faceParameters[index]
            faceTriangulationWidth = faceTriangulation.getFaceTriangulationWidth(
                parameter.landMark104!!,
                faceTriangulation.faceTriangulation104Entity,
                width / mmcvHeight
            )
            coordinates = parameter.faceSkinBelowHead!!
        }
        (program as SkinSmoothingProgram).setParameters(
            mType,
            faceTriangulationWidth,
            parameter.xCameraWarpLevelParams.skin_smooth,
            parameter.xCameraWarpLevelParams.eyesAreaAmount
        )
        // Every program samples the same input texture; only the coordinates and levels differ per
        // face.
        program.setData(coordinates, arrayOf(texture_in))
    }


    /**
     * Rebuilt on each call so that the list length follows the current face count. With no faces,
     * nothing is drawn.
     */
    override fun adjustDrawProgram(drawlist: MutableList<BasicProgram>) {
        drawlist.clear()
        if (faceParameters.isEmpty()) {
            return
        }
        for (parameter in faceParameters) {
            if (skinStep == STEP_FIRST) {
                drawlist.add(edgePassProgram)
                drawlist.add(edgePassWithOutSkinReleationProgram)
            } else if (skinStep == STEP_SECOND) {
                drawlist.add(edgePassWithoutSkinReleationMaskProgram)
            }
        }
    }

    override fun bindShaderAttributes() {
        super.bindShaderAttributes()
        // Binds the extra texture coordinate attribute of the first step's vertex shader to slot
        // 2. glBindAttribLocation only takes effect at the next link, so this must run before
        // linking.
        GLES20.glBindAttribLocation(programHandle, 2, "inputTextureCoordinate1")
    }

    /**
     * Only the first step declares the second coordinate pair; other steps use the base shader.
     */
    override fun getVertexShader(): String {
        val shader: String
        if (skinStep == STEP_FIRST) {
            shader = "attribute vec4 position;\n" +
                    "attribute vec2 inputTextureCoordinate;\n" +
                    "attribute vec2 inputTextureCoordinate1;\n" +
                    "varying vec2 textureCoordinate0;\n" +
                    "varying vec2 textureCoordinate1;\n" +
                    "void main() {\n" +
                    "  textureCoordinate0 = inputTextureCoordinate;\n" +
                    "  textureCoordinate1 = inputTextureCoordinate1;\n " +
                    "  gl_Position = position;\n" +
                    "}\n"
        } else if (skinStep == STEP_SECOND) {
            shader = super.getVertexShader()
        } else {
            shader = super.getVertexShader()
        }
        return shader
    }

    override fun getFragmentShader(): String {
        val shader: String
        if (skinStep == STEP_FIRST) {
            // The first step uses the capture-type smoothing fragment shader rather than the
            // preview type its programs are built with.
            shader = SkinSmoothingProgram.getFragmentShaderSource(
                SkinSmoothingProgram.getTypeCapture(),
                4,
                true,
                false
            )

        } else if (skinStep == STEP_SECOND) {
            shader = super.getFragmentShader()

        } else {
            shader = super.getFragmentShader()
        }
        return shader
    }

    /**
     * glGetUniformLocation returns -1 for uniforms the linked shader lacks, and glUniform calls on
     * -1 are ignored. So these lookups do no harm when the second step uses the base shader.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        skinDefaultRGBHandle = GLES20.glGetUniformLocation(programHandle, "skinDefaultRGB")
        skinThresholdHandle =
            GLES20.glGetUniformLocation(programHandle, SkinSmoothingProgram.getUniformSkinThreshold())
        epsiloneHandle = GLES20.glGetUniformLocation(programHandle, SkinSmoothingProgram.getUniformEpsilon())
        sampleStepHandle = GLES20.glGetUniformLocation(programHandle, SkinSmoothingProgram.getUniformSampleStep())
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Decodes the mask on the first frame that has a non-empty maskPath. If the upload yields
        // 0, it is tried again on the next frame.
        if (maskTextureId == 0 && !TextUtils.isEmpty(maskPath)) {
            val info = MMFrameInfo()
            ImageUtils.decodeMMCVImage(info, maskPath)
            maskTextureId = TextureHelper.bitmapToTexture(info)
        }
        super.newTextureReady(texture, source, newData)
    }

    /**
     * 设置人脸参数
     * @param multiFace 人脸参数列表
     */
    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        //reset
        faceParameters.clear()
        // A null or empty collection leaves the list empty, so nothing is drawn. The thresholds
        // are reset only when faces are present.
        if (multiFace != null && !multiFace.isEmpty()) {
            faceParameters.addAll(multiFace)

            lowSkinThreshold[0] = 0
            lowSkinThreshold[1] = 0
            lowSkinThreshold[2] = 0
            defaultSkinThreshold[0] = 255
            defaultSkinThreshold[1] = 255
            defaultSkinThreshold[2] = 255
            highSkinThreshold[0] = 160
            highSkinThreshold[1] = 120
            highSkinThreshold[2] = 110
        }

        //磨皮参数
        skinSmoothAmount = 0f
        if (skinStep == STEP_FIRST) {
            // Takes the strongest face level and caps it; levels 0.2 and 0.5 give 0.3.
            skinSmoothAmount = Math.min(getMaxSkinSmooth(), 0.3f)
        }
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        if (mmcvInfo == null) {
            return
        }
        // A restoreDegree of 90 or 270 keeps the reported height as mmcvHeight. Any other value
        // uses the reported width: a 720x1280 frame at 0 degrees gives mmcvHeight 720.
        val restoreDegree = mmcvInfo.restoreDegree
        // width and height are swapped for 90/270 degree rotations
        if (restoreDegree % 90 ==0 && restoreDegree% 180 !=0) {
            mmcvHeight = mmcvInfo.height.toFloat()
            mmcvWidth = mmcvInfo.width.toFloat()
        } else {
            mmcvHeight = mmcvInfo.width.toFloat()
            mmcvWidth = mmcvInfo.height.toFloat()
        }
    }

    /**
     * Returns 0 when the list is empty or every level is at most 0.
     */
    private fun getMaxSkinSmooth(): Float {
        val size = faceParameters.size
        var maxSkinSmoothAmount = 0.0f
        for (i in 0 until size) {
            if (faceParameters[i].xCameraWarpLevelParams.skin_smooth > maxSkinSmoothAmount) {
                maxSkinSmoothAmount =
                    faceParameters[i].xCameraWarpLevelParams.skin_smooth
            }
        }
        return maxSkinSmoothAmount
    }

    override fun passShaderValues() {
        super.passShaderValues()
        if (skinStep == STEP_FIRST) {
            // Half the width is passed as the angle. The uniforms below are set only for the first
            // step's shader.
            updateShaderParams(getWidth() / 2.0f, skinSmoothAmount, 0f)
            GLES20.glUniform1i(sampleStepHandle, mType)
            GLES20.glUniform3f(
                skinDefaultRGBHandle,
                highSkinThreshold[0] / 255.0f,
                highSkinThreshold[1] / 255.0f,
                highSkinThreshold[2] / 255.0f
            )
            GLES20.glUniform3f(skinThresholdHandle, skinThreshold[0], skinThreshold[1], skinThreshold[2])
            // The epsilon uniform receives the sample offset pair from updateShaderParams.
            GLES20.glUniform2f(epsiloneHandle, texelSize[0], texelSize[1])
        }
    }

    /**
     * With angle = width / 2, eX = epsilon / width × width / 720 = 3 / 720, whatever the width. eY
     * = 3 × width / (720 × height), so a 720x1280 filter gives eX ≈ 0.00417 and eY ≈ 0.00234.
     */
    private fun updateShaderParams(angle: Float, skinSmoothLevel: Float, rotation: Float) {
        this.rotation = angle
        val rotationRatio = this.rotation / 360.0f
        val eX = epsilon / width * rotationRatio
        val eY = epsilon / height * rotationRatio
        texelSize[0] = eX
        texelSize[1] = eY
        // An amount of 0.3 gives a threshold of 0.005 × 0.09 = 0.00045.
        val tmp = CXSkinSmoothingEpsloneForAmount(skinSmoothLevel)
        skinThreshold[0] = tmp
        skinThreshold[1] = tmp
        skinThreshold[2] = tmp
    }

    override fun drawSub() {
        super.drawSub()
        // Each set of faces is used by one draw only, so setFaceParameter must be called again
        // before the next frame, or nothing is drawn.
        faceParameters.clear()
    }

    override fun destroy() {
        super.destroy()
        // Deletes only a texture that newTextureReady created. Zeroing the id means a later frame
        // would decode the mask again.
        if (maskTextureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTextureId), 0)
            maskTextureId = 0
        }
    }

    /**
     * The threshold grows with the square of the amount: 1.0 gives 0.005.
     */
    fun CXSkinSmoothingEpsloneForAmount(amount: Float): Float {
        return 0.005f * amount * amount
    }

    companion object {
        /**
         * Select which programs and shaders the filter uses; see init, getVertexShader and
         * getFragmentShader.
         */
        val STEP_FIRST = 1
        val STEP_SECOND = 2
    }
}

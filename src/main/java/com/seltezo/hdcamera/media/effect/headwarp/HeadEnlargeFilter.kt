/*
 * Enlarges the head region of a camera frame on the GPU and moves the face landmarks to match. On
 * each draw, passShaderValues calls buildParams, which reads landMark137 from faceParameter and
 * takes points 14 and 8 as the head centre and the face-bottom point as the anchor. From these it
 * derives a centre pair, a pixel radius and a scale, stores them through the setters and uploads
 * them as uniforms. The same scale is applied to the landmarks written into effectLandMark137. The
 * fragment shader samples the frame back through the scaling and blends the result in under a mask
 * read from alphaTexture.
 */
package com.seltezo.hdcamera.media.effect.headwarp

import android.opengl.GLES20
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.MathUtils
import com.seltezo.hdcamera.media.FaceTriangulation
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 头部放大滤镜：根据人脸关键点放大头部区域，并同步变换关键点
 */
class HeadEnlargeFilter : BasicFilter() {

    /**
     * Texture id bound to unit 1 in passShaderValues; the shader reads its red channel as the mask
     * for the enlarged image.
     */
    var alphaTexture: Int = 0
    var textureHandle1: Int = 0

    /**
     * Must be set before drawing: buildParams dereferences it with !!, so a null value throws
     * NullPointerException inside passShaderValues.
     */
    var faceParameter: FaceParameter? = null

    private var handleScale: Int = 0
    private var handleCenter: Int = 0
    private var handleRadius: Int = 0
    private var handleSize: Int = 0
    private var handleFliped: Int = 0

    /**
     * 放大比例
     */
    var scale = 1.5f
    /**
     * Multiplies the centre-to-bottom pixel distance to give the outer mask radius; the inner
     * radius is 95% of that.
     */
    var maskRadius = 1.2f
    private var scaleArr = FloatArray(2)

    /**
     * xy is the head centre before scaling and zw the centre after scaling, both in texture
     * coordinates with y flipped.
     */
    private var center: FloatArray = FloatArray(4)
    private var radius: FloatArray = FloatArray(2)
    private var size: FloatArray = FloatArray(2)

    /**
     * Defaults to 1, so the shader samples the mask with y flipped unless setFliped passes 0 or
     * less.
     */
    private var fliped = 1

    /**
     * These names must match the uniform declarations in getFragmentShader, or
     * glGetUniformLocation returns -1 and GLES ignores those uploads.
     */
    companion object {
        val UNIFORM_SCALE = "scale"
        val UNIFORM_CENTER = "center"
        val UNIFORM_RADIUS = "radius"
        val UNIFORM_SIZE = "size"
        val UNIFORM_FLIPED = "fliped"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        textureHandle1 = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        handleScale = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE)
        handleCenter = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER)
        handleRadius = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS)
        handleSize = GLES20.glGetUniformLocation(programHandle, UNIFORM_SIZE)
        handleFliped = GLES20.glGetUniformLocation(programHandle, UNIFORM_FLIPED)
    }

    @Deprecated("不需要旋转，语义分割flip = false")
    fun setFliped(fliped: Int) {
        this.fliped = fliped
    }

    fun setScale(scaleX: Float, scaleY: Float) {
        scaleArr[0] = scaleX
        scaleArr[1] = scaleY
    }

    fun setCenter(x: Float, y: Float, z: Float, w: Float) {
        center[0] = x
        center[1] = y
        center[2] = z
        center[3] = w
    }

    fun setRadius(x: Float, y: Float) {
        radius[0] = x
        radius[1] = y
    }

    fun setSize(x: Float, y: Float) {
        size[0] = x
        size[1] = y
    }

    private fun buildParams() {
        val faceParams = faceParameter!!
        val points =
                FaceTriangulation.instance.CXFaceLipsSamplePointsIndices
        val landIndices = FaceTriangulation.instance
                .getFaceTriangulationEntity(FaceTriangulation.FACE_TRIANGULATION_137)!!
        val landmarks = landIndices!!.landmarks

        // Landmarks hold all x values first and then all y values, so the y of point i sits at
        // landmarks + i.
        val huCenter104 = floatArrayOf(
                faceParams.landMark137!![14],
                faceParams.landMark137!![landmarks + 14])

        val huCenter104_2 = floatArrayOf(
                faceParams.landMark137!![8],
                faceParams.landMark137!![landmarks + 8])

        val huCenterXY00 = MathUtils.mix(huCenter104, huCenter104_2, floatArrayOf(0.5f, 0.5f))

        val faceCenterIndices = FaceTriangulation.instance
                .getFaceTriangulationEntity(FaceTriangulation.FACE_TRIANGULATION_137)!!
        val bottomIndex = faceCenterIndices!!.bottom

        val faceCenterIndices2 = FaceTriangulation.instance
                .getFaceTriangulationEntity(FaceTriangulation.FACE_TRIANGULATION_137)!!
        val faceBottomY = faceCenterIndices2!!.bottom + landmarks

        val huCenterXY44 = floatArrayOf(faceParams.landMark137!![bottomIndex],
                faceParams.landMark137!![faceBottomY])

        // Converts pixels to texture coordinates with y flipped: (360, 960) in a 720x1280 frame
        // becomes (0.5, 0.25).
        val huCenterXY11 = floatArrayOf(huCenterXY44[0] / width, 1f - huCenterXY44[1] / height)
        val huCenterXY = floatArrayOf(huCenterXY00[0] / width, 1f - huCenterXY00[1] / height)

        // Scales the head centre away from the face bottom, so the bottom stays fixed and the head
        // grows upward. Here scale still holds the value from the previous call, or 1.5 before the
        // first, because it is refreshed from the config only below.
        val faceCenter = floatArrayOf((huCenterXY[0] - huCenterXY11[0]) * scale + huCenterXY11[0],
                (huCenterXY[1] - huCenterXY11[1]) * scale + huCenterXY11[1])
        // Outer radius in pixels: a centre of (100, 200) and a bottom of (100, 300) give 100, and
        // times 1.2 that is 120, so the inner radius becomes 114.
        val radius = sqrt((huCenterXY00[0].toDouble() - huCenterXY44[0]).pow(2.0) +
                (huCenterXY00[1].toDouble() - huCenterXY44[1]).pow(2.0)
        ).toFloat() * maskRadius

        // A level of 0 gives a scale of 1, which leaves the image and the landmarks unchanged.
        scale = AppConfig.ConfigHolder.instance.effectConfig().headEnlargeLevel() + 1.0f

        setScale(scale, scale)
        setCenter(huCenterXY[0], huCenterXY[1], faceCenter[0], faceCenter[1])
        setRadius(0.95f * radius, radius)
        setSize(width.toFloat(), height.toFloat())

        // Uses the same anchoring as faceCenter, but in pixels and with the new scale: a centre of
        // (100, 200), a bottom of (100, 300) and a scale of 1.5 give (100, 150).
        val efMarks = floatArrayOf((huCenterXY00[0] - huCenterXY44[0]) * scale + huCenterXY44[0],
                (huCenterXY00[1] - huCenterXY44[1]) * scale + huCenterXY44[1])
        // Passing the previous effectLandMark137 lets warpLandMarks write into that array instead
        // of allocating a new one each frame.
        faceParams.effectLandMark137 = warpLandMarks(faceParams.landMark137!!, huCenterXY00, efMarks, landmarks, faceParams.effectLandMark137)
    }

    // 前 mutationIdx 个值为 x 坐标，其余为 y 坐标；按 scale 缩放后移到新的中心
    private fun warpLandMarks(landMarks: FloatArray, oragnFaceCenter: FloatArray, efMarks: FloatArray, mutationIdx: Int, newLandMarks: FloatArray?): FloatArray {
        // A reused buffer must be at least as long as landMarks, or the loop throws
        // ArrayIndexOutOfBoundsException.
        val result = newLandMarks ?: FloatArray(landMarks.size)
        landMarks.forEachIndexed() { index, value ->
            result[index] = when (index < mutationIdx) {
                // With a centre x of 100, a scale of 1.5 and a new centre x of 100, an x of 130
                // becomes 145.
                true -> (value - oragnFaceCenter[0]) * scale + efMarks[0]
                false -> (value - oragnFaceCenter[1]) * scale + efMarks[1]
            }
        }
        return result
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // Runs every frame, so the uniforms and the warped landmarks follow the latest
        // faceParameter and config level.
        buildParams()
        // Bind second texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        // Unit 1 here must match the value 1 given to inputImageTexture1 below.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, alphaTexture)

        // Set shader parameters
        GLES20.glUniform1i(textureHandle1, 1)

        // 放大比例 |放大中心 |放大区域 |图片比例

        GLES20.glUniform2f(handleScale, scaleArr[0], scaleArr[1])
        GLES20.glUniform4f(handleCenter, center[0], center[1], center[2], center[3])
        GLES20.glUniform2f(handleRadius, radius[0], radius[1])
        GLES20.glUniform2f(handleSize, size[0], size[1])
        GLES20.glUniform1i(handleFliped, fliped)
    }

    /**
     * Each output pixel divides its offset from the scaled centre by scale and adds the original
     * centre, so it samples where that pixel came from. The mask is full inside the inner radius
     * and falls linearly to zero at the outer radius. It is then multiplied by 1.3, capped at 1,
     * and used as alpha to blend the enlarged colour over the unchanged frame.
     */
    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
uniform vec2 scale;
uniform vec4 center;
uniform vec2 radius;
uniform vec2 size;
uniform int fliped;
${ShaderLibrary.GlslFunctions.commonFunctions()}${ShaderLibrary.GlslFunctions.colorFunctions()}${ShaderLibrary.GlslFunctions.blendFunctions()}void main() {
    vec2 originalCenter = center.xy;
    vec2 scaledCenter = center.zw;
    
    vec2 vector = textureCoordinate - scaledCenter;
    vec2 before = vector * (vec2(1.0) / scale) + originalCenter;
    vec2 beforeMask;
    if(fliped > 0){
       beforeMask = vec2(before.x ,1.0 - before.y);
    }else{
       beforeMask = before;
    }
    
    float innerRadius = radius.x;
    float outerRadius = radius.y;
    
    vec2 coordinatePixel = before * size;
    vec2 centerPixel = originalCenter * size;
    float d = distance(centerPixel, coordinatePixel);
    
    float mask;
    if (d < innerRadius) {
        mask = texture2D(inputImageTexture1, beforeMask).r;
    } else if (d >= innerRadius && d < outerRadius) {
        mask = texture2D(inputImageTexture1, beforeMask).r * (1.0 - (d - innerRadius) / (outerRadius - innerRadius));
    } else {
        mask = 0.0;
    }
    vec4 color = texture2D(inputImageTexture0, before);
    vec4 baseColor = texture2D(inputImageTexture0, textureCoordinate);
    gl_FragColor = normalBlend(baseColor, vec4(color.rgb, min(mask * 1.3, 1.0)));
}"""
    }

}

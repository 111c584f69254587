/*
 * Warps the input texture by drawing a triangle mesh built from the first queued MMCVInfo. The
 * destination warp points become vertex positions, and the source warp points become texture
 * coordinates. warpType decides whether both arrays come from videoInfo or from the MMCVInfo's own
 * fields. Infos are queued by setMMCVInfo and emptied after every drawSub. When there is no info,
 * no source points, or capture is on, drawing falls back to the parent filter.
 */
package com.seltezo.hdcamera.media.filter

import android.opengl.GLES20
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.FaceDetectFilter
import com.momo.mcamera.mask.Sticker
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Collections

class FaceWarpFilter : FaceDetectFilter() {

    /**
     * Values compared against warpType to pick the point source: 0 for videoInfo, 1 for the
     * MMCVInfo fields.
     */
    object FilterWarpType {
        // videoinfo
        var filterWarpVideoInfo = 0
        // mmcvinfo
        val filterWarpMmcvInfo = 1
    }

    /**
     * Queue of infos received between draws; drawSub reads only index 0 and clears the whole list
     * afterwards.
     */
    private val mvpLists = Collections.synchronizedList(ArrayList<MMCVInfo>())

    override fun getFragmentShader(): String {
        return super.getFragmentShader()
    }

    override fun getVertexShader(): String {
        return super.getVertexShader()
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
    }

    override fun passShaderValues() {
        super.passShaderValues()
    }

    /**
     * Direct buffers are kept across frames and reallocated only when the point array length
     * changes.
     */
    var bufferVer: FloatBuffer? = null
    var byteBufVer: ByteBuffer? = null
    var bufferTex: FloatBuffer? = null
    var byteBufTex: ByteBuffer? = null


    var warpType = FilterWarpType.filterWarpVideoInfo                  //取哪个接口数据

    /**
     * Any warpType other than the two constants yields null, which sends drawSub to the parent
     * drawing path.
     */
    private fun _getSrcWarpPoints(mmcv: MMCVInfo): FloatArray? {
        if (warpType == FilterWarpType.filterWarpVideoInfo) {
            return mmcv.videoInfo.src_warp_points_
        } else if (warpType == FilterWarpType.filterWarpMmcvInfo) {
            return mmcv.srcWarpPoints
        }
        return null
    }

    private fun _getDstWarpPoints(mmcv: MMCVInfo): FloatArray? {
        if (warpType == FilterWarpType.filterWarpVideoInfo) {
            return mmcv.videoInfo.dst_warp_points_
        } else if (warpType == FilterWarpType.filterWarpMmcvInfo) {
            return mmcv.dstWarpPoints
        }
        return null
    }

    public var capturing = false // 拍照时就不执行这里的美型了

    override fun drawSub() {
        val startTime = System.currentTimeMillis()
        if (mvpLists.size > 0 && _getSrcWarpPoints(mvpLists[0]) != null && !capturing) {
            val drawTime = System.currentTimeMillis()
            GLES20.glViewport(0, 0, width, height)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, backgroundAlpha)

            // Change to texture unit 0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)

            // Bind the input texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in)
            GLES20.glUniform1i(textureHandle, 0)

            // Add program to OpenGL environment
            GLES20.glUseProgram(programHandle)

            val deform_points = _getSrcWarpPoints(mvpLists[0])
            val pointCount = deform_points!!.size / 2
            // Each triangle takes 3 points of 2 floats, so 6 floats per triangle. For example, 36
            // floats give 6 triangles and 18 vertices drawn.
            val tri_count = deform_points.size / 6
            val map_points1 = _getDstWarpPoints(mvpLists[0])
            val tex_points = map_points1
            val deform = deform_points

            // Vertex positions come from the destination warp points
            if (byteBufVer == null || byteBufVer!!.capacity() != tex_points!!.size * 4) {
                byteBufVer = ByteBuffer.allocateDirect(tex_points!!.size * 4)
                byteBufVer!!.order(ByteOrder.nativeOrder())
                bufferVer = byteBufVer!!.asFloatBuffer()
            }

            // Copy covert points into graphic buffer
            bufferVer!!.clear()
            bufferVer!!.position(0)
            bufferVer!!.put(tex_points)
            bufferVer!!.position(0)

            // Convert points and create vertices buffer
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, bufferVer)
            GLES20.glEnableVertexAttribArray(positionHandle)

            // Texture coordinates come from the source warp points
            if (byteBufTex == null || byteBufTex!!.capacity() != deform.size * 4) {
                byteBufTex = ByteBuffer.allocateDirect(deform.size * 4)
                byteBufTex!!.order(ByteOrder.nativeOrder())
                bufferTex = byteBufTex!!.asFloatBuffer()
            }
            bufferTex!!.put(deform)
            // Position is rewound after put so the attribute pointer reads from the first float.
            bufferTex!!.position(0)

            // Draw with texture coordinates
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, bufferTex)
            GLES20.glEnableVertexAttribArray(texCoordHandle)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, tri_count * 3)

            disableDrawArray()
        } else {
            super.drawSub()
        }
        // Runs after both branches, so each queued info is used for at most one frame.
        clearPoints()
    }

    override fun setMMCVInfo(infos: MMCVInfo?) {
        // Null infos are ignored, leaving the queue empty so the next draw falls back to the
        // parent.
        if (infos != null) {
            mvpLists.add(infos)
        }
    }

    override fun clearPoints() {
        mvpLists.clear()
    }

    /**
     * No-op overrides: this filter uses no stickers, detection parameters or draw cancelling from
     * its parent.
     */
    override fun cancelDraw() {

    }

    override fun resetSticker(sticker: Sticker) {

    }

    override fun setDetectParam(detectParam: FaceDetectFilter.FaceDetectParam) {

    }
}

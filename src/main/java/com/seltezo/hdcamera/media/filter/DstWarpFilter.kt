/*
 * Face-detection filter that hands the first queued MMCVInfo's destination warp points, and its
 * source warp points rescaled, to two point programs on each draw. setMMCVInfo queues results in a
 * synchronized list. drawSub reads only the head and then empties the list through clearPoints, so
 * each frame uses at most one result. The cancel, detect-param and sticker hooks do nothing here.
 */
package com.seltezo.hdcamera.media.filter

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.filter.program.PointProgram
import com.momo.mcamera.mask.FaceDetectFilter
import com.momo.mcamera.mask.Sticker
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.util.ArrayList
import java.util.Collections

class DstWarpFilter() : FaceDetectFilter() {
    override fun cancelDraw() {

    }

    override fun setDetectParam(detectParam: FaceDetectFilter.FaceDetectParam) {

    }

    override fun resetSticker(sticker: Sticker) {

    }

    /**
     * Collections.synchronizedList makes each add, get and clear atomic; entries after the first
     * are discarded by the next clearPoints.
     */
    private val mmcvInfos = Collections.synchronizedList(ArrayList<MMCVInfo>())
    private val dstProgram: GLProgram = PointProgram(0, 0)
    private val srcProgram: GLProgram = PointProgram(0, 0)

    init {
        dstProgram.setMode(0)
        srcProgram.setMode(0)
    }

    override fun drawSub() {
        super.drawSub()
        if (mmcvInfos.size > 0) {
            if (mmcvInfos[0].videoInfo.dst_warp_points_ != null) {
                var fs = arrayOfNulls<FloatArray>(1)
                for (i in fs.indices) {
                    fs[i] = mmcvInfos[0].videoInfo.dst_warp_points_
                }

                dstProgram.setPoints(fs as Array<FloatArray>, null)

                // Source points are mapped from [0, 1] to [-1, 1].
                var srcPoints = FloatArray(mmcvInfos[0].videoInfo.src_warp_points_.size)
                for (i in mmcvInfos[0].videoInfo.src_warp_points_.indices) {
                    // Example: 0.25 becomes 2*0.25-1 = -0.5, 0 becomes -1 and 1 stays 1.
                    srcPoints[i] = (2 * mmcvInfos[0].videoInfo.src_warp_points_[i] - 1)
                }

                srcProgram.setPoints(
                    arrayOf(srcPoints),
                    null
                )
            }
        }
        // Runs whether or not points were sent, so the next frame starts with an empty queue.
        clearPoints()
    }

    override fun destroy() {
        super.destroy()
        dstProgram.release()
        srcProgram.release()
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        if (mmcvInfo != null) mmcvInfos.add(mmcvInfo)
    }

    override fun clearPoints() {
        mmcvInfos.clear()
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        dstProgram.setSize(source!!.width, source.height)
        super.newTextureReady(texture, source, newData)
    }
}

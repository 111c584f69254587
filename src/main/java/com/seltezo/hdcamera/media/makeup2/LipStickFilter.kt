/*
 * Draws lipstick on the mouth with LipStickProgram, using three images loaded as GL textures: the
 * lipstick image, a lookup image and a mouth-interior image. changeImage takes paths from the
 * makeup layer and from a shared resource list, then flags reloads. On each program pass,
 * initTexture decodes any flagged or missing image before bindLipStickData passes the landmark
 * fences and textures to the program. adjustDrawProgram reduces the draw list to the lipstick
 * program and sets an open-mouth flag from landmark distances. isDrawProgram gates drawing on the
 * layer, and destroy frees all three textures.
 */
package com.seltezo.hdcamera.media.makeup2

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.foundation.util.MathUtils
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeupLayer
import com.seltezo.hdcamera.media.filter.FilterResourceLoader
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.filter.program.LipStickProgram
import com.seltezo.hdcamera.media.filter.program.LipStickToothProgram
import project.android.imageprocessing.input.GLTextureOutputRenderer

class LipStickFilter : BasicProgramFilter() {
    // 口红图层的key
    val key = MediaConfig.MakeupLayerKey.lipStick()


    /**
     * When drawn, lip_with_chin137, teeth_with_chin137 and landMark137 are all dereferenced
     * without checks.
     */
    var faceParameter: FaceParameter? = null

    // 口红渲染程序
    private var lipStickProgram = LipStickProgram()

    /**
     * Each texture field uses 0 for not yet created.
     */
    private var mLipStickTexture = 0
    private var mLookupTexture = 0

    private var mToothTexture = 0

    // 口红和lookup图片是否需要更新
    private var changeLipStick = false
    private var changeLookup = false

    // lookup和口腔的资源图片
    private var mPaths : List<String>? = null

    /**
     * An empty path means initTexture skips that texture.
     */
    private var mLipStickPath = ""
    private var mToothPath = ""
    private var mLookupPath = ""
    init {
        addProgram(lipStickProgram!!)
    }

    /**
     * 修改口红影响图片
     * @param makeupLayer 新的口红图层
     */
    public fun changeImage(makeupLayer: MakeupLayer) {
        // changeImage may run before the first frame, so the list is loaded here too.
        if (mPaths == null) {
            mPaths = FilterResourceLoader.loadEyesAreaResource()
        }

        val paths = mPaths

        // 口红
        mLipStickPath = makeupLayer.path + makeupLayer.metaData!!.resourceNames!![0]

        // lookup图片
        mLookupPath = if (makeupLayer.metaData!!.parameters!!.maskType != null && TextUtils.equals(makeupLayer.metaData!!.parameters!!.maskType!!.lowercase(), "yc")) {
             // A mask type of "yc", in any letter case, selects the second lookup resource; any
             // other or null type selects the first. With no resources the path stays empty and no
             // lookup texture is made.
             if (!paths.isNullOrEmpty()) paths[1] else ""
        } else {
            if (!paths.isNullOrEmpty()) paths[0] else ""
        }

        // 口腔图片，用第3张
        mToothPath = if (!paths.isNullOrEmpty()) paths[2] else ""


        // Both flags make initTexture re-decode into the existing textures. The tooth image has no
        // flag, so it is loaded only once.
        changeLipStick = true;
        changeLookup = true;
    }

    /**
     * 修改口红效果的值
     */
    public fun changeLipStickValue(value: Float) {
        lipStickProgram!!.setLipStickValue(value)
    }


    override fun isDrawProgram(): Boolean {
        if (faceParameter == null || !faceParameter!!.makeUp.layers.containsKey(key)) {
            return false
        }

        // Requires a non-null layer with value above 0, non-empty id and path, and at least one
        // resource name, since changeImage reads index 0.
        val layer = faceParameter!!.makeUp.layers[key]  as MakeupLayer?
        if (layer != null
            && layer.value > 0
            && !TextUtils.isEmpty(layer.id)
            && !TextUtils.isEmpty(layer.path)
            && layer.metaData != null
            && layer.metaData!!.resourceNames != null
        ) {

            if (layer.metaData!!.resourceNames!!.isNotEmpty()) {
                return true
            }
            return false
        } else{
            return false
        }

    }

    /**
     * 填充口红数据
     */
    private fun bindLipStickData() {

        var xyFence = faceParameter!!.lip_with_chin137!!

        var xyzTeetyFence = faceParameter!!.teeth_with_chin137!!
        // Passes the first three lip fences and the third teeth fence. The textures go in this
        // order: input, lookup, lipstick, tooth.
        lipStickProgram!!.setData(arrayOf(xyFence[0],xyFence[1],xyFence[2],xyzTeetyFence[2]),  arrayOf(texture_in,mLookupTexture, mLipStickTexture,mToothTexture) )

    }

    private fun bindLipWidthToothData() {

    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        // Textures are brought up to date before binding, so a changeImage made since the last
        // frame takes effect in this pass.
        initTexture()
        if (program is LipStickProgram) {
            bindLipStickData()
        } else if (program is LipStickToothProgram) {
            bindLipWidthToothData()
        }
    }

    override fun adjustDrawProgram(drawlist: MutableList<BasicProgram>) {


        super.adjustDrawProgram(drawlist)
        // Whatever the base class put in the list is discarded; only lipStickProgram is drawn.
        drawlist.clear()

        drawlist?.add(lipStickProgram)

        //计算张嘴程度
        var pointA = PointF(faceParameter!!.landMark137!![42], faceParameter!!.landMark137!![179])

        var pointB = PointF(faceParameter!!.landMark137!![29],  faceParameter!!.landMark137!![166])
        var pointC = PointF(faceParameter!!.landMark137!![60],  faceParameter!!.landMark137!![197])
        var pointD = PointF(faceParameter!!.landMark137!![52],  faceParameter!!.landMark137!![189])

        var leftDistance = MathUtils.distance(pointA, pointB)
        var demanDistance = MathUtils.distance(pointC, pointD)
        // The mouth counts as open when CD exceeds both AB/5.2 and 10. With AB=104 the threshold
        // is 20, so CD=15 gives 0. With AB=52 it is 10, so CD=12 gives 1.
        if (demanDistance > leftDistance / 5.2 && demanDistance > 10 ) {
            lipStickProgram.changeMouseOpen(1)
        } else {
            lipStickProgram.changeMouseOpen(0)
        }
    }

    /**
     * 初始化纹理
     */
    private fun initTexture() {
        // An existing texture is refilled in place, and the program is given the decoded image's
        // width and height.
        if (!TextUtils.isEmpty(mLipStickPath) && (mLipStickTexture == 0 || changeLipStick!!)) {

            var imageInfo = MMFrameInfo();
            ImageUtils.decodeMMCVImage(imageInfo, mLipStickPath);

            if (mLipStickTexture != 0) {
                TextureHelper.loadDataToTexture(mLipStickTexture, imageInfo!!);
            } else {
                mLipStickTexture = TextureHelper.bitmapToTexture(imageInfo);
            }
            lipStickProgram.setDrawableData(
                imageInfo!!.getWidth().toFloat(),
                imageInfo!!.getHeight().toFloat()
            );
            changeLipStick = false;
        }


        // lookup
        if (!TextUtils.isEmpty(mLookupPath) && (mLookupTexture == 0 || changeLookup!!)) {
            val imageInfo =  MMFrameInfo();
            ImageUtils.decodeMMCVImage(imageInfo, mLookupPath);
            if(mLookupTexture!=0){
                TextureHelper.loadDataToTexture(mLookupTexture,imageInfo!!);
            }else {
                mLookupTexture = TextureHelper.bitmapToTexture(imageInfo);
            }
            changeLookup = false;
        }

        //  嘴巴口腔图
        if (!TextUtils.isEmpty(mToothPath) && mToothTexture  == 0) {
            val imageInfo = MMFrameInfo();
            ImageUtils.decodeMMCVImage(imageInfo, mToothPath);
            if(mToothTexture!=0){
                TextureHelper.loadDataToTexture(mToothTexture, imageInfo!!)
            }else {
                mToothTexture  = TextureHelper.bitmapToTexture(imageInfo);
            }
        }
    }

    /**
     * 确保资源路径已加载
     */
    override fun newTextureReady(
        texture: Int,
        source: GLTextureOutputRenderer?,
        newData: Boolean
    ) {
        // Ensures the resource list exists from the first frame, even if changeImage has not run.
        if (mPaths == null) {
            mPaths = FilterResourceLoader.loadEyesAreaResource()
        }
        super.newTextureReady(texture, source, newData)
    }


    override fun destroy() {
        super.destroy()
        // Each texture is deleted and reset to 0, so a later initTexture creates a new one.
        if (mLipStickTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mLipStickTexture), 0)
            mLipStickTexture = 0
        }

        if (mLookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mLookupTexture), 0)
            mLookupTexture = 0
        }

        if (mToothTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mToothTexture), 0)
            mToothTexture = 0
        }
    }

}

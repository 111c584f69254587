/*
 * Blends a mask image over the face in the incoming frame through a single FaceBlendProgram.
 * setImageUrl only records the path. The next newTextureReady decodes it into a GL texture before
 * handing the frame to the base class. isDrawProgram enables drawing only when that texture exists
 * and the face-blend layer in faceParameter has a positive value. Each pass gives the program the
 * face array and the input and mask textures, and destroy frees the mask texture.
 */
package com.seltezo.hdcamera.media.makeup2

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.basic.BasicProgram
import com.seltezo.hdcamera.media.basic.BasicProgramFilter
import com.seltezo.hdcamera.media.filter.program.FaceBlendProgram
import project.android.imageprocessing.input.GLTextureOutputRenderer

class FaceBlendFilter  : BasicProgramFilter() {

    /**
     * Identifies this filter's layer in faceParameter.makeUp.layers.
     */
    var key = MediaConfig.MakeupLayerKey.faceBlend()

    /**
     * Assigned from outside; programPassShaderValues dereferences it and its faceArray without
     * null checks.
     */
    var faceParameter : FaceParameter? = null


    var faceBlendProgram = FaceBlendProgram()

    // 遮罩图片地址
    private var maskUrl: String? = null
    /**
     * 0 means no texture yet; once created, the same GL texture name is refilled on later reloads.
     */
    private var maskTexture = 0

    /**
     * Cleared only after a decode yields data, so a failed decode is retried on every following
     * frame.
     */
    private var bitMapChanged = false

    init {
        addProgram(faceBlendProgram)
    }



    override fun programPassShaderValues(program: BasicProgram, index: Int) {

        faceBlendProgram.setData(faceParameter!!.faceArray!!, arrayOf(texture_in,maskTexture))
    }

    override fun initDrawProgram(drawlist: MutableList<BasicProgram>) {
        drawlist.add(faceBlendProgram)
    }

    public fun setIntensity(value: Float) {
        faceBlendProgram.setIntensity(value)
    }

    /**
     * 设置叠加模式
     */
    fun setBlendType(type:String){
        faceBlendProgram.setBlendType(type)
    }

    /**
     * 设置遮罩图地址
     */
    fun setImageUrl(url:String){
        maskUrl= url
        bitMapChanged=true
    }

    override fun isDrawProgram(): Boolean {
        // Draws only when the layer exists, its value is above 0 and the mask texture has been
        // created.
        if (faceParameter != null && faceParameter!!.makeUp.layers.containsKey(key) && faceParameter!!.makeUp.layers[key] != null && faceParameter!!.makeUp.layers[key]!!.value>0) {
            if(maskTexture!=0){
                return true
            }
            return  false
        }else{
            return false
        }

    }


    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {

        // Reloads when the path changed or no texture exists yet. If the decode gives no data or a
        // zero size, the old texture and the flag are left as they were.
        if ((bitMapChanged||maskTexture==0) && !TextUtils.isEmpty(maskUrl) ) {
            val imageInfo =  MMFrameInfo();
            ImageUtils.decodeMMCVImage(imageInfo, maskUrl);
            if (imageInfo.getDataPtr()!=null&&imageInfo.getWidth()>0 && imageInfo.getHeight()>0) {
                if(maskTexture!=0){
                    maskTexture = TextureHelper.loadDataToTexture(maskTexture,imageInfo);
                }else {
                    maskTexture = TextureHelper.bitmapToTexture(imageInfo);
                }
                bitMapChanged = false;
            }
        }

        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            // Resetting to 0 means a later frame would create a fresh texture instead of refilling
            // a deleted one.
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }

}

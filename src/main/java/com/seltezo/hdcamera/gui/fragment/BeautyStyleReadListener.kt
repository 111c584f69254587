/*
 * Takes the result of a style JSON read and applies it to the fragment's selected face, using that
 * face's saved value for the style as the progress.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.api.beans.StyleInfoBean
import com.seltezo.hdcamera.foundation.util.IReadJsonFromFileListener
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean

class BeautyStyleReadListener(private val fragment: BeautyFragment)   : IReadJsonFromFileListener{

    /**
     * 根据不同的效果，给出不同的动作
     */
    override fun readFinished(beautyNetBean: BeautyNetBean, styleInfoBean: StyleInfoBean?) {
        fragment.mStyleInfoBean = styleInfoBean
        // The helper's stored value for this face and style id becomes the progress passed to
        // changeStyle.
        val progress = fragment.mFilterConfigHelper!!.getStyleValue(fragment.mSelectFaceId, beautyNetBean.id)
        fragment.mFilterConfigHelper!!.changeStyle(fragment.mSelectFaceId, beautyNetBean, styleInfoBean, progress)


    }
}

/*
 * Builds beauty-face items from the local "beautyface" resource bean, then posts two things to the
 * app handler: adding them to the owner's mList, and a BeautyFaceNotifyTask. Both posts go to the
 * same handler in order, so the items are in the list before the adapter is notified.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.Color
import com.seltezo.hdcamera.AppManager
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

class BeautyFaceLoadTask(val owner: BeautyAdapter, private val valueLoader: FilterConfigHelper) : Runnable {


    override fun run() {
        val localBean = AgeGenderUtils.getLocalResourceBean("beautyface")
        val prefix = AgeGenderUtils.getResourcePrefix("beautyface")

        // A null or empty bean adds nothing, but the notify task is still posted.
        if (localBean != null && localBean.list.size > 0) {
            val tmpList = ArrayList<BeautyNetBean>()
            for (i in 0..(localBean.list.size - 1)) {

                val ext = ExtParser.parseExt(localBean.list[i].ext)
                val icon = prefix + localBean.list[i].id + "@2x.png"
                // The title is the simplified Chinese name unless the owner reports a non-Chinese
                // language, in which case it is the English name.
                val title = if (!owner.isNonChineseLanguage()) {
                    ext.lan.zhHans.name
                } else {
                    ext.lan.en.name
                }
                // Alpha is ext.color[3] taken as a fraction and scaled to 0..255, e.g. 0.5 gives
                // 127 after truncation; the other three entries are used directly as RGB channels.
                val color = Color.argb((255 * ext.color[3]).toInt(), ext.color[0].toInt(), ext.color[1].toInt(), ext.color[2].toInt())
                // Stored strength for this id and the owner's faceId.
                val value = valueLoader.getBeautyFaceValue(localBean.list[i].id, owner.faceId)
                tmpList.add(BeautyNetBean(null, icon, title, color, value, localBean.list[i].id, localBean.list[i].version, ext.value.type, "", Color.argb(((ext.overlay[3].toFloat()) * 255).toInt(),
                        ext.overlay[0].toFloat().toInt(), ext.overlay[1].toFloat().toInt(), ext.overlay[2].toFloat().toInt()), "", ""))
            }
            AppManager.mHandler?.post { owner.mList.addAll(tmpList) }
        }

        AppManager.mHandler?.post(BeautyFaceNotifyTask(this))
    }
}

/*
 * Loads makeup items for the owner adapter from the local "makeup" resource bean, optionally
 * preceded by a remove-makeup entry, and posts the additions and then a MakeupNotifyTask to the
 * app handler. Posts run in order on that handler, so the remove entry lands before the loaded
 * items, and both come before the notification. Each item's value comes from the
 * FilterConfigHelper for the owner's faceId.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.Color
import com.seltezo.hdcamera.AppManager
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MakeupIds
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

class MakeupLoadTask(val owner: BeautyAdapter, val includeRemoveItem: Boolean, private val valueLoader: FilterConfigHelper) : Runnable {
    override fun run() {
        val makeupBean = AgeGenderUtils.getLocalResourceBean("makeup")
        val prefix = AgeGenderUtils.getResourcePrefix("makeup")

        if (makeupBean != null && makeupBean.list.size > 0) {
            // The remove entry is added only when the bean has items; it uses the reset id, a zero
            // value and the first string of the item title array.
            if (includeRemoveItem) {
                val title = owner.context!!.resources.getStringArray(R.array.cax_beauty_item1)[0]
                AppManager.mHandler?.post { owner.mList.add(BeautyNetBean(owner.context!!.resources.getDrawable(R.drawable.cax_beauty_remove_makeup),
                        "", title, SystemUtils.getColorValue(R.color.color_3d3d3d), 0f, MakeupIds.MakeupResetIdProvider.getResetId(), 0, "", "", owner.context!!.resources.getColor(R.color.color_33000000), "", "")) }
            }

            val tmpList = ArrayList<BeautyNetBean>()
            for (i in 0..(makeupBean.list.size - 1)) {

                val ext = ExtParser.parseExt(makeupBean.list[i].ext)
                val icon = prefix + makeupBean.list[i].id + "@2x.png"

                val title = if (!owner.isNonChineseLanguage()) {
                    ext.lan.zhHans.name
                } else {
                    ext.lan.en.name
                }
                val color = Color.argb((255 * ext.color[3]).toInt(), ext.color[0].toInt(), ext.color[1].toInt(), ext.color[2].toInt())

                // Stored strength for this makeup id and face, read through changeSkinWhitening.
                val value = valueLoader.changeSkinWhitening(makeupBean.list[i].id, owner.faceId).value

                // The overlay color is built the same way as color, and ext.none_type is passed
                // through per item.
                tmpList.add(BeautyNetBean(null, icon, title, color, value, makeupBean.list[i].id, 0, "", "", Color.argb(((ext.overlay[3].toFloat()) * 255).toInt(),
                        ext.overlay[0].toFloat().toInt(), ext.overlay[1].toFloat().toInt(), ext.overlay[2].toFloat().toInt()), ext.none_type, ""))
            }

            AppManager.mHandler?.post { owner.mList.addAll(tmpList) }
        }

        // Posted even when nothing was loaded, so the adapter still refreshes.
        AppManager.mHandler?.post(MakeupNotifyTask(this))
    }
}

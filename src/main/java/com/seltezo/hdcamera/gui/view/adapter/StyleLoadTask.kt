/*
 * Loads style items for the owner adapter from the local "style" resource bean and posts them,
 * plus an optional custom-style entry, to the app handler, followed by a StyleNotifyTask. Style
 * items carry no color or value (0 and 0f) and all share one overlay color resource.
 */
package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.AppManager
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.gui.style.BeautyStyleID

class StyleLoadTask(val owner: BeautyAdapter) : Runnable {

    override fun run() {
        val localBean = AgeGenderUtils.getLocalResourceBean("style")
        val prefix = AgeGenderUtils.getResourcePrefix("style")
        if (localBean != null && localBean.list.size > 0) {
            val tmpList = ArrayList<BeautyNetBean>()
            for (i in 0..(localBean.list.size - 1)) {

                val ext = ExtParser.parseExt(localBean.list[i].ext)
                val icon = prefix + localBean.list[i].id + "@2x.png"
                val title = if (!owner.isNonChineseLanguage()) {
                    ext.lan.zhHans.name
                } else {
                    ext.lan.en.name
                }
                // The last argument is always the Chinese name, whatever the display language.
                tmpList.add(BeautyNetBean(null, icon, title, 0, 0f, localBean.list[i].id, localBean.list[i].version, "", ext.type, owner.context!!.resources.getColor(R.color.color_33000000), "", ext.lan.zhHans.name))
            }
            // Built here with version -1, but inserted only if the owner's checkCustomStyle()
            // holds when the post runs.
            val customStyle = BeautyNetBean(null, "", owner.context!!.resources.getString(R.string.beauty_style_custom),
                    0, 0f, BeautyStyleID.CUSTOM, -1, "", "", owner.context!!.resources.getColor(R.color.color_33000000), "", "")

            AppManager.mHandler?.post {
                for (t in tmpList) {
                    owner.mList.add(t)
                }

                if (owner.checkCustomStyle()) {
                    // Inserted at index 0 after the loaded items are appended, so it heads the
                    // list.
                    owner.mList.add(0, customStyle)
                }
            }
        }

        AppManager.mHandler?.post(StyleNotifyTask(this))
    }
}

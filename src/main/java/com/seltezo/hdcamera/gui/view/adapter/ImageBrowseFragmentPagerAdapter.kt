package com.seltezo.hdcamera.gui.view.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.seltezo.hdcamera.foundation.api.entity.IThumbViewInfo

// The image browser's pages are EffectDetailController's picture and video pages, under the names the browser reads
class ImageBrowseFragmentPagerAdapter(fm: FragmentManager, context: Context, paths: MutableList<String>,
                                      thumbs: ArrayList<IThumbViewInfo>?) : EffectDetailController(fm, context, paths, thumbs) {
    val currentItemPosition: Int
        get() = currentPosition

    fun getCurrentFragment(): Fragment? = primaryFragment

    fun release() = clearContext()
}

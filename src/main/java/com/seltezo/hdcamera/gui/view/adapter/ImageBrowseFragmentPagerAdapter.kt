package com.seltezo.hdcamera.gui.view.adapter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.seltezo.hdcamera.foundation.api.entity.IThumbViewInfo
import com.seltezo.hdcamera.gui.fragment.PreviewImgFragment
import com.seltezo.hdcamera.gui.fragment.PreviewVideoFragment

// The pages of the image browser: a video page for .mp4 files, a picture page for the rest
class ImageBrowseFragmentPagerAdapter(fm: FragmentManager, private val context: Context,
                                      private var paths: MutableList<String>,
                                      private var thumbs: ArrayList<IThumbViewInfo>?) : FragmentStatePagerAdapter(fm) {
    private var currentFragment: Fragment? = null
    var currentItemPosition = 0
        private set

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = if (paths[position].contains(".mp4")) PreviewVideoFragment() else PreviewImgFragment()
        val args = Bundle()
        args.putString("url", paths[position])
        args.putInt("position", position)
        thumbs?.getOrNull(position)?.let { args.putParcelable("key_item", it) }
        fragment.arguments = args
        return fragment
    }

    override fun getCount(): Int = paths.size

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        currentFragment = item as Fragment
        currentItemPosition = position
    }

    fun getCurrentFragment(): Fragment? = currentFragment

    fun updateData(paths: MutableList<String>, thumbs: ArrayList<IThumbViewInfo>?) {
        this.paths = paths
        this.thumbs = thumbs
        notifyDataSetChanged()
    }

    fun release() {
        currentFragment = null
    }
}

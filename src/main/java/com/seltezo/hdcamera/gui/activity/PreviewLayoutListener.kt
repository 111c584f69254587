/*
 * On the next layout of the image view pager, it unregisters itself so it runs once. It then
 * starts the transform-out animation of the adapter's current fragment, whether image or video
 * preview. Any other fragment, or a null adapter, does nothing.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.ViewTreeObserver
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.fragment.PreviewImgFragment
import com.seltezo.hdcamera.gui.fragment.PreviewVideoFragment
import com.seltezo.hdcamera.gui.view.MyViewPager

class PreviewLayoutListener(private val activity: ImageBrowseActivity): ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.findViewById<MyViewPager>(R.id.imgs_viewpager).viewTreeObserver.removeOnGlobalLayoutListener(this)
        val item = activity.adapter?.getCurrentFragment()

        if (item is PreviewImgFragment) {
            (item as PreviewImgFragment).transformOut()
        } else if (item is PreviewVideoFragment) {
            (item as PreviewVideoFragment).transformOut()
        }
    }
}

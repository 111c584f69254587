package com.seltezo.hdcamera.gui.activity

import android.support.v4.view.ViewPager
import com.seltezo.hdcamera.event.ImagePathEvent2
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster

// A swipe tells the browser's pages which one shows now: a video page plays, the others stop
internal class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        EventPoster.postEvent(ImagePathEvent2(position))
    }
}

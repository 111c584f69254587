package com.seltezo.hdcamera.gui.activity

import android.support.v4.view.ViewPager

// Page changes of the image browser need no handling; the adapter tracks the current page
internal class PageChangeListener : ViewPager.SimpleOnPageChangeListener()

/*
 * Reacts to top-tab changes. Selection acts only in FILTER mode: it shows the tab's icon, hides
 * the beauty detail and slider, and tells the fragment to switch to the tab's position.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.design.widget.TabLayout
import com.seltezo.hdcamera.gui.view.TabView
import com.seltezo.hdcamera.gui.view.BeautyTypeHolder

class TopTabSelectedListener(private val fragment: BeautyFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Runs in every mode. Each tab's custom view must be a TabView, and a null tab or view
        // makes the cast throw.
        val topFilterTabView = tab?.customView as TabView
        topFilterTabView.setTabIconVisible(false)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (BeautyTypeHolder.currentType != BeautyTypeHolder.FILTER) {
            return
        }
        val topFilterTabView = tab?.customView as TabView
        topFilterTabView.setTabIconVisible(true)
        fragment.showBeautyDetail(false)
        fragment.showSeekBar(false, null)
        if (BeautyTypeHolder.currentType == BeautyTypeHolder.FILTER) {
            fragment.onBottomTabSelected(tab!!.position)
        }
    }

}

/*
 * Controls tab switching in the edit screen: until the fragment has bitmaps, selecting a tab shows
 * a loading toast and jumps back to the first tab, and once bitmaps exist the selected tab's icon
 * is shown, the unselected tab's icon is hidden and the fragment handles the click.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.design.widget.TabLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.gui.view.TabView

internal class TabSelectListener(private val fragment: PhotoEditFragment?) : TabLayout.OnTabSelectedListener  {

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        fragment?.mBitmaps?.let {
            if (it.isNotEmpty()) {
                (tab?.customView as TabView).setTabIconVisible(false)
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment?.mBitmaps?.let {
            if (it.isNotEmpty()) {
                (tab?.customView as TabView).setTabIconVisible(true)
                fragment.onTabClick()
                return
            }
        }

        Toaster.showShort("正在加载数据...")
        fragment!!.mRootView!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
    }
}

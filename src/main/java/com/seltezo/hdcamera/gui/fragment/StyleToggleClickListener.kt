/*
 * Switches the panel into BEAUTY mode, or, when it is already in that mode, asks the fragment to
 * show its remove dialog. Switching hides the top tabs and the save label, shows the style title,
 * loads the style data into the adapter and hides the beauty detail. The slider is then set from
 * the style stored for the selected face id.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.design.widget.TabLayout
import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.style.StyleType
import com.seltezo.hdcamera.gui.view.BeautyTypeHolder
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

internal class StyleToggleClickListener(private val fragment: BeautyFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        if (BeautyTypeHolder.currentType == BeautyTypeHolder.BEAUTY) {
            fragment.showRemoveDialog()
        } else {
            val topTabLayout = fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout)
            topTabLayout.visibility = View.GONE
            val dokiTv = fragment.requireView().findViewById<TextView>(R.id.tv_doki_style)
            dokiTv.setVisibility(View.VISIBLE)
            val styleSaveTv = fragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
            styleSaveTv.setVisibility(View.INVISIBLE)
            // BeautySeekBarListener and TopTabSelectedListener read this shared mode. From here
            // on, slider moves change the style and top-tab selections are ignored.
            BeautyTypeHolder.currentType = BeautyTypeHolder.BEAUTY
            fragment.mAdapter?.initStyleData(fragment.mStyleData)
            fragment.showBeautyDetail(false)
            // A NONE style hides the slider. Any other style shows it only when a style bean is
            // set; otherwise the slider is left as it was.
            when (FilterConfigHelper.getInstance().getStyle2(fragment.mSelectFaceId)) {
                StyleType.NONE -> fragment.showSeekBar(false, null)
                else ->
                    if (fragment.mBeautyStyleNetBean != null) {
                        fragment.showSeekBar(true, fragment.mBeautyStyleNetBean)
                    }
            }
        }
    }
}

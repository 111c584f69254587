/*
 * Handles a click in the beauty panel by hiding the detail view and seek bar, switching the
 * adapter back to the makeup data and then running the makeup close animation.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class BeautyClickListener(private val fragment: BeautyFragment) :
        View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        fragment.showBeautyDetail(false)
        fragment.showSeekBar(false, null)
        // 更换数据源
        if (fragment.mAdapter != null) {
            fragment.mAdapter!!.initBeautyDressData(fragment.mBeautyMakeupData)
        }
        fragment.beautyMakeupCloseAnimator()
    }
}

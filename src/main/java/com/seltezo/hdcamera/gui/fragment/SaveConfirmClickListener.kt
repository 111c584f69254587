/*
 * Confirms the save-tip dialog. It reaches the fragment through the owning SaveTipClickListener,
 * initialises and uploads the style info for the selected face id, and then resets the slider from
 * the current style bean.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class SaveConfirmClickListener internal constructor(private val owner: SaveTipClickListener) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        owner.fragment.mFilterConfigHelper!!.initStyleInfoAndUpload(owner.fragment.mSelectFaceId)
        owner.fragment.setSeekBarProgress(owner.fragment.mBeautyStyleNetBean)
    }
}

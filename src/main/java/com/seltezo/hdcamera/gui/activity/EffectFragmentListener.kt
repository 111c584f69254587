/*
 * Handles callbacks from the effect panel and turns them into actions on the record fragment. Each
 * forward is skipped while `recordFragment` is null, and dismissing the panel restores the record
 * screen's controls and filter.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.gui.fragment.IEffectFragmentListener
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.gui.view.adapter.SelectAdapter

internal class EffectFragmentListener(private val activity: HomeActivity) : IEffectFragmentListener {

    override fun changeEffectDetail(bean: EffectBean?, position: Int) {
        if (activity.recordFragment != null) {
            activity.recordFragment!!.changeEffectDetail(bean, position)
        }
    }

    override fun switchCamera(type: Int?) {
        if (activity.recordFragment != null) {
            activity.recordFragment!!.switchCamera(type)
        }
    }

    override fun captureOrRecord() {
        // Photo mode always captures a still. In any other mode, recording starts only if the
        // effect panel supports video; otherwise the refusal dialog is shown.
        if (activity.recordFragment != null && activity.recordFragment!!.getSelectMode() == SelectAdapter.SelectMode.modeTakePhoto) {
            if (activity.recordFragment != null) {
                activity.recordFragment!!.takePhoto()
            }
        } else if (activity.effectFragment!!.isSupportVideo()) {
            if (activity.recordFragment != null) {
                activity.recordFragment!!.startRecording()
            }
        } else {
            activity.invokeShowRefuseDialog()
        }
    }

    override fun changeEffect(bean: EffectBean) {
        if (activity.recordFragment != null) {
            activity.recordFragment!!.changeEffect(bean)
        }
    }

    override fun onDismiss() {
        // The back handler is removed first, so a back press no longer goes to the closed panel.
        activity.removeBackHandler(activity.effectFragment)
        if (activity.recordFragment != null) {
            // Only the top and filter controls are re-enabled here, while the beauty hide path
            // also re-enables the bottom and effect controls.
            activity.recordFragment!!.setTopControlsEnabled(true)
        }
        if (activity.recordFragment != null) {
            activity.recordFragment!!.setFilterControlsEnabled(true)
        }
        val effectContainer = activity.findViewById<FrameLayout>(R.id.effectContainer)
        // INVISIBLE hides the container but keeps its layout space, unlike GONE.
        effectContainer.visibility = View.INVISIBLE
        if (activity.recordFragment != null) {
            // The filter index saved in `AppConfig` is applied again, so the record screen ends on
            // the stored filter rather than on whatever the effect panel last applied.
            activity.recordFragment!!.selectFilter(AppConfig.getInstance().currentStyleIndex)
        }
    }
}

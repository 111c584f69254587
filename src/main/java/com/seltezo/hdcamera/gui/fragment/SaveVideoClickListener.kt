/*
 * Click handler that asks the fragment to save the video to the gallery in the background. An
 * exception thrown by that call shows a failure toast and is reported as a handled exception.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.FabricHelper
import com.seltezo.hdcamera.foundation.stats.StatsTracker

internal class SaveVideoClickListener(val fragment : VideoPreviewFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        try {
            fragment.saveVideoToGalleryBackground()
        } catch (e: Exception) {
            Toaster.showShort(fragment.resources.getString(R.string.cax_save_video_failed1))
            FabricHelper.getInstance().reportHandledException(e)
        } finally {
            // The save stat is tracked on every click, whether or not the call threw.
            StatsTracker.trackSaveRecord()
        }
    }
}

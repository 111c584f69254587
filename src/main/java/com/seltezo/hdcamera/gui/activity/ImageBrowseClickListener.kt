/*
 * Reports the click to the GrowingIO agent, then asks the browse activity to show its delete
 * dialog, but only while imgUrls holds entries.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class ImageBrowseClickListener(private val activity: ImageBrowseActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        if (activity.imgUrls != null && activity.imgUrls!!.size > 0)
            activity.callShowDeleteDialog()
    }
}

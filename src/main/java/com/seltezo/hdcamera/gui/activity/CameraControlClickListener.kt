/*
 * Routes a tap on the capture control to the record fragment: in photo style it takes a picture,
 * and otherwise it starts recording video.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.CXSwitchView

internal class CameraControlClickListener(private val outer: HomeActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        val zoomIv = outer.findViewById<CXSwitchView>(R.id.cameraControlView)
        // Any style other than PHOTO starts recording, and nothing happens if recordFragment is
        // null.
        if (zoomIv.switchStyle == CXSwitchView.SwitchStyle.PHOTO.style) {
            val photoList = outer.recordFragment
            photoList?.takePhoto()
        } else {
            val videoList = outer.recordFragment
            videoList?.startRecordVideo()
        }
    }
}

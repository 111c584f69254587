/*
 * When a video-save-complete event arrives on the main thread, restores the record screen by
 * showing the top container and the bottom control layouts and resetting the record control view.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber
import com.seltezo.hdcamera.foundation.dispatch.event.VideoSaveCompleteEvent
import com.seltezo.hdcamera.gui.view.RecordControlView

class VideoSaveCompleteSubscriber(private val fragment: RecordFragment) : MainEventSubscriber<VideoSaveCompleteEvent>() {
    override fun onEventMainThread(event: VideoSaveCompleteEvent) {
        // Each lookup uses requireView, which throws IllegalStateException if the fragment has no
        // view when the event is delivered.
        val topContainerLayout = fragment.requireView().findViewById<RelativeLayout>(R.id.fl_topContainner);
        topContainerLayout.visibility = View.VISIBLE
        val bottomControlLayout = fragment.requireView().findViewById<FrameLayout>(R.id.bottomControlLayout)
        bottomControlLayout.visibility = View.VISIBLE
        fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).reset()
    }
}

package com.seltezo.hdcamera.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlin.jvm.internal.Ref

// index is read at click time, so later changes to it are seen
class ImageItemClickListener(private val activity: ImageBrowseActivity, private val index: Ref.IntRef) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        // VdsAgent records the click for the GrowingIO SDK before the item opens.
        VdsAgent.onClick(this, v)
        activity.onImageItemClick(index.element)
    }
}

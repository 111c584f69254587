/*
 * Click handler that hands deletion of the fragment's recorded video to a background executor and
 * dismisses the fragment right away, without waiting for the deletion to finish.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.foundation.executor.ThreadPools

internal class DismissClickListener(val fragment : VideoPreviewFragment) : View.OnClickListener{
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ThreadPools.rightNowExecutor.execute(DismissRunnable(this))
        fragment.dismiss()
    }
}

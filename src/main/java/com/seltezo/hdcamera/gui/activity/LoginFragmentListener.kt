/*
 * Reacts to the login fragment. When collection ends, it hides the collection container, shows the
 * finish container and starts the login fragment's animator. Closing finishes LoginActivity.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.fragment.ILogInFragmentListener

/**
 * 登录界面回调
 */
class LoginFragmentListener(private var activity: LoginActivity) : ILogInFragmentListener {

    override fun onCollectEnd() {
        val collectContainer = activity.findViewById<FrameLayout>(R.id.collectContainer)
        collectContainer.visibility = View.GONE
        val collectFinishContainer = activity.findViewById<FrameLayout>(R.id.collectFinishContainer)
        collectFinishContainer.visibility = View.VISIBLE
        // The animator starts only after the finish container has been made visible.
        activity.loginFragment?.startAnimator()
    }

    override fun onClose() {
        activity.finish()
    }
}

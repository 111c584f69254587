/*
 * Login screen that wires its close button and WeChat button to listener objects holding this
 * fragment. On request, it fades in its two texts, the WeChat button, the status view and the
 * right icon together. The listener stays null until setListener is called.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.fragment.BaseFragment
import com.seltezo.hdcamera.foundation.gui.view.RecordStatusView

class LoginFragment: BaseFragment() {
    
    /**
     * Internal, so code in the same module can read or replace it.
     */
    internal var mListener: ICollectFinishListener? = null

    fun setListener(listener: ICollectFinishListener) {
        this.mListener = listener
    }

    override fun initEvents() {
        // requireView throws if the view does not exist yet. The safe calls skip wiring when a
        // view id is missing from the layout.
        requireView().findViewById<ImageView>(R.id.iv_login_close)?.setOnClickListener(LoginCloseClickListener(this))
        requireView().findViewById<FrameLayout>(R.id.fl_start_wechat)?.setOnClickListener(WechatLoginClickListener(this))
    }

    override fun initViews() {

    }

    fun startAnimator() {
        val set = AnimatorSet()
        val startTranslationY = requireView().findViewById<TextView>(R.id.tv_login_textView1).translationY
        val startAlpha = requireView().findViewById<TextView>(R.id.tv_login_textView1).alpha
        val textView1Animator = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.tv_login_textView1), "alpha", 0.0f, 1.0f)
        val textView2Animator = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.tv_login_textView2), "alpha", 0.0f, 1.0f)
        val wechatAnimator = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.fl_start_wechat), "alpha", 0.0f, 1.0f)
        val statusAnimator = ObjectAnimator.ofFloat(requireView().findViewById<RecordStatusView>(R.id.recordStatusView), "alpha", 0.0f, 1.0f)
        val rightIconAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_login_right), "alpha", 0.0f, 1.0f)
        // Every animator is joined to the first with with, so all five start together and run from
        // fully transparent to opaque.
        set.play(textView1Animator).with(textView2Animator).with(wechatAnimator).with(statusAnimator).with(rightIconAnimator)
        // The set's duration applies to each child. With the default accelerate-decelerate
        // interpolator, each view is at alpha 0.5 at 250 ms and 1.0 at 500 ms.
        set.duration = 500L
        set.start()
    }

    override fun getLayoutID(): Int {
        return R.layout.login_collect_info_finish
    }
}

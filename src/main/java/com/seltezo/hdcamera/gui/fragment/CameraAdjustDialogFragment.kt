/*
 * Shows a top-anchored dialog of camera adjustment controls for timed shooting, touch shooting,
 * camera preview, further settings and screen scale. onCreateDialog builds the Dialog and calls
 * createView, which inflates the layout, loads saved preferences into the icons, attaches click
 * listeners and registers an orientation subscriber. Each listener and the subscriber is
 * constructed with this fragment, and the internal fields and methods can be reached from those
 * classes. onDismiss undoes the registration and then tells the listener to close.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.gui.fragment.BaseDialogFragment
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.toast.CustomToast
import com.seltezo.hdcamera.foundation.util.ScreenScaleType
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.OnOrientationChangedListener

class CameraAdjustDialogFragment : BaseDialogFragment() {

    /**
     * Set in createView and read with !! afterwards, so any method that touches it before
     * createView runs throws.
     */
    internal var mRootView: View? = null

    /**
     * Optional, and only its close() is called, on dismiss.
     */
    internal var mListener: ICameraAdjustListener? = null

    /**
     * Assigned in onCreateDialog; startRotationAnim resizes this dialog's window.
     */
    private var mDialog: Dialog? = null

    /**
     * Holds one of the TIME_TYPE_* codes. initTimeShooting overwrites it from preferences, and
     * changeTimeFocus updates it.
     */
    internal var mWaitTimeType = TIME_TYPE_OFF

    internal var mCameraPreview = false

    /**
     * initTouchShooting replaces this initial true with the preference value, which defaults to
     * false.
     */
    internal var mTouchShooting = true

    /**
     * Read once from the AppConfig singleton when the fragment is constructed.
     */
    internal var mScaleType = AppConfig.Holder.getInstance().scaleType

    fun setOnCameraAdjustListener(listener: ICameraAdjustListener) {
        mListener = listener
    }

    internal var mBeforeOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0

    /**
     * Registered in createView and unregistered in onDismiss, so each created dialog pairs one
     * register with one unregister.
     */
    private val mHomeOrientationChangedSubscriber = HomeOrientationSubscriber(this)

    /**
     * The layout must be inflated first because initView and initEvent look up views inside
     * mRootView. The subscriber is registered only after those views exist.
     */
    override fun createView(): View {
        mRootView = LayoutInflater.from(context).inflate(R.layout.cax_camera_adjust_dialog_fragment_layout_new, null)
        initView()
        initEvent()
        mHomeOrientationChangedSubscriber.register()
        return mRootView!!
    }


    /**
     * Moves the pivot to the root's left-bottom corner and snaps the rotation to 90. It then
     * animates the rotation to the given degree and translationY to -height + 100 together over
     * 300 ms. For a 400 px tall root, the view rises to a translationY of -300.
     */
    @SuppressLint("ObjectAnimatorBinding")
    internal fun startRotationAnim(degree: Float) {
        val animatorSet = AnimatorSet()
        val listLeft = ObjectAnimator.ofFloat(mRootView, "rotation", degree)
        val xAnim = ObjectAnimator.ofFloat(mRootView, "translationX", (-mRootView!!.left).toFloat())
        val y = -mRootView!!.height + 100f
        val yAnim = ObjectAnimator.ofFloat(mRootView, "translationY", y)
        mRootView!!.pivotX = mRootView!!.left.toFloat()
        mRootView!!.pivotY = mRootView!!.bottom.toFloat()
        // The rotation animation starts from this value, so a degree of 0 turns the view back from
        // 90 to 0.
        mRootView!!.rotation = 90f
        animatorSet.play(listLeft).with(yAnim)
        animatorSet.duration = 300
        animatorSet.start()
        // Both dimensions use the screen width, which makes the window square, for example
        // 1080×1080.
        mDialog?.window?.setLayout(SystemUtils.getScreenWidth(), SystemUtils.getScreenWidth())
    }

    /**
     * Because createView runs here, view inflation and listener setup happen when the dialog is
     * built. The window is assumed non-null because of !!.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = Dialog(activity, R.style.CaxBottomDialog)
        mDialog?.setContentView(createView())
        val dialogWindow = mDialog?.window
        val param = dialogWindow!!.attributes
        param.gravity = Gravity.TOP
        param.width = LayoutParams.MATCH_PARENT
        param.height = LayoutParams.WRAP_CONTENT
        param.windowAnimations = R.style.CaxFullDialogAnimationStyleAlpha
        // Writing the modified params back applies the top gravity, full width, wrap height and
        // alpha animation to the window.
        dialogWindow.setAttributes(param)
        return mDialog as Dialog
    }

    private fun initView() {
        initTimeShooting()
        initTouchShooting()
        initCameraPreview()
    }

    private fun initCameraPreview() {
        // An unset preference counts as off.
        mCameraPreview = AppPreferences.getBoolean("SETTING_CAMERA_PREVIEW", false)
        when {
            mCameraPreview -> mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_on)
            !mCameraPreview -> mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_off)
        }
    }

    private fun initTouchShooting() {
        mTouchShooting = AppPreferences.getBoolean("SETTING_TOUCH_SHOOTING", false)
        when {
            mTouchShooting -> mRootView!!.findViewById<ImageView>(R.id.iv_touch_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_on)
            !mTouchShooting -> mRootView!!.findViewById<ImageView>(R.id.iv_touch_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_off)
        }
    }

    private fun initTimeShooting() {
        // Only OFF, 3S and 5S have icons here. A stored 3 (TIME_TYPE_7S) or any other value
        // matches no branch and leaves the layout's default image.
        mWaitTimeType = AppPreferences.getInt("SETTING_TIME_SHOOTING", TIME_TYPE_OFF)
        when {
            mWaitTimeType == TIME_TYPE_OFF -> mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_off)
            mWaitTimeType == TIME_TYPE_3S -> mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_3s)
            mWaitTimeType == TIME_TYPE_5S -> mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_5s)
        }
    }

    /**
     * Each scale label gets its own listener carrying the ScreenScaleType it selects.
     */
    private fun initEvent() {
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_time_shooting).setOnClickListener(TimeShootingClickListener(this))
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_more_setting).setOnClickListener(MoreSettingClickListener(this))
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_camera_preview).setOnClickListener(CameraPreviewClickListener(this))
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_touch_shooting).setOnClickListener(TouchShootingClickListener(this))
        mRootView!!.findViewById<TextView>(R.id.adjustScale16_9).setOnClickListener(ScaleClickListener(this, ScreenScaleType.ratio16_9))
        mRootView!!.findViewById<TextView>(R.id.adjustScale4_3).setOnClickListener(ScaleClickListener(this, ScreenScaleType.ratio4_3))
        mRootView!!.findViewById<TextView>(R.id.adjustScale1_1).setOnClickListener(ScaleClickListener(this, ScreenScaleType.ratio1_1))
        mRootView!!.findViewById<TextView>(R.id.adjustScaleCircle).setOnClickListener(ScaleClickListener(this, ScreenScaleType.ratioCircle))
    }

    /**
     * Codes 0 to 3 are the values stored under SETTING_TIME_SHOOTING and compared against
     * mWaitTimeType.
     */
    companion object {
        val TIME_TYPE_OFF = 0

        val TIME_TYPE_3S = 1

        val TIME_TYPE_5S = 2

        val TIME_TYPE_7S = 3
    }


    /**
     * Shows a top-gravity toast with the settings toast layout and the dialog title drawable,
     * passing -1 and 12.5 dp converted to pixels.
     */
    internal fun makeCustomToast(text: String) {
        CustomToast.createWithIconAndGravity(
                R.layout.cax_camera_adjust_setting_toast,
                resources.getDrawable(R.drawable.cax_camera_adjust_dialog_title),
                Gravity.TOP, -1, SystemUtils.dpToPx(12.5f)).show(text)
    }

    /**
     * The subscriber is unregistered before the listener is closed, so it stops receiving events
     * before close() runs.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        mHomeOrientationChangedSubscriber.unregister()
        mListener?.close()
    }

    /**
     * Returns early when the type is unchanged. Otherwise it dims the old label to the 66ffffff
     * color, stores the new type and sets the new label to ffffff. Going from OFF to 3S dims
     * adjustTimeOff and brightens adjustTime3s. The safe calls let it run without effect while
     * mRootView is null.
     */
    private fun changeTimeFocus(timeType: Int) {
        if (mWaitTimeType == timeType) {
            return
        }
        when {
            // A value outside 0 to 3 matches no branch, so no label is dimmed.
            mWaitTimeType == TIME_TYPE_OFF -> mRootView?.findViewById<TextView>(R.id.adjustTimeOff)?.setTextColor(resources.getColor(R.color.color_66ffffff))
            mWaitTimeType == TIME_TYPE_3S -> mRootView?.findViewById<TextView>(R.id.adjustTime3s)?.setTextColor(resources.getColor(R.color.color_66ffffff))
            mWaitTimeType == TIME_TYPE_5S -> mRootView?.findViewById<TextView>(R.id.adjustTime5s)?.setTextColor(resources.getColor(R.color.color_66ffffff))
            mWaitTimeType == TIME_TYPE_7S -> mRootView?.findViewById<TextView>(R.id.adjustTime7s)?.setTextColor(resources.getColor(R.color.color_66ffffff))
        }
        mWaitTimeType = timeType
        when {
            mWaitTimeType == TIME_TYPE_OFF -> mRootView?.findViewById<TextView>(R.id.adjustTimeOff)?.setTextColor(resources.getColor(R.color.color_ffffff))
            mWaitTimeType == TIME_TYPE_3S -> mRootView?.findViewById<TextView>(R.id.adjustTime3s)?.setTextColor(resources.getColor(R.color.color_ffffff))
            mWaitTimeType == TIME_TYPE_5S -> mRootView?.findViewById<TextView>(R.id.adjustTime5s)?.setTextColor(resources.getColor(R.color.color_ffffff))
            mWaitTimeType == TIME_TYPE_7S -> mRootView?.findViewById<TextView>(R.id.adjustTime7s)?.setTextColor(resources.getColor(R.color.color_ffffff))
        }
    }

    /**
     * Only delegates to the parent. The orientation subscriber is released in onDismiss, not here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Dialog fragment that inflates a permission layout, attaches listeners to the agree row and the
 * camera, microphone and location icons, and shows itself centered at content size. close
 * dismisses even after state has been saved and then notifies an optional close listener. Three
 * nullable Boolean flags, all false by default, are open to code in the same module.
 */
package com.seltezo.hdcamera.gui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.fragment.BaseDialogFragment

class PermissionDialogFragment: BaseDialogFragment() {
    
    private var mRootView: View? = null
    /**
     * Null until createView has inflated the layout.
     */
    internal val rootView get() = mRootView
    private var mOnDialogCloseedListener : OnDialogCloseedListener? = null

    override fun createView(): View {
        // Inflated with no parent, so the root's own layout_ attributes are ignored. The window
        // parameters below decide the size.
        mRootView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_dialog_permission, null)
        initView()
        initEvents()
        // Safe to assert, because the field was assigned just above.
        return mRootView!!
    }

    private fun initEvents() {
        // Every listener receives this fragment. The agree row and the camera icon get different
        // listener types.
        mRootView?.findViewById<RelativeLayout>(R.id.rl_agree_permission)?.setOnClickListener(CameraPermissionClickListener(this))
        mRootView?.findViewById<ImageView>(R.id.iv_camera_permission)?.setOnClickListener(CameraPermissionRecheckClickListener(this))
        mRootView?.findViewById<ImageView>(R.id.iv_microphone_permission)?.setOnClickListener(MicrophonePermissionClickListener(this))
        mRootView?.findViewById<ImageView>(R.id.iv_location_permission)?.setOnClickListener(LocationPermissionClickListener(this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.CaxPermissionDialog)
        // createView runs every time a dialog is built, so the root view and its listeners are
        // recreated each time.
        dialog.setContentView(createView())
        val window = dialog.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Setting the attributes back on the window applies the new gravity and WRAP_CONTENT size.
        window.attributes = params
        return dialog
    }

    fun close() {
        dismissAllowingStateLoss()
        // Runs after the dismiss request, and only if a listener was set.
        mOnDialogCloseedListener?.close()
    }

    fun setOnDialogCloseedListener(onDialogCloseedListener: OnDialogCloseedListener) {
        mOnDialogCloseedListener = onDialogCloseedListener
    }

    internal var isHaveCamera : Boolean? = false
    internal var isHaveMicrophone : Boolean? = false
    internal var isHaveLocation: Boolean? = false

    private fun initView() {

    }
}

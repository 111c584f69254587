/*
 * Handles a click by marking the microphone icon selected before asking, then requesting the
 * microphone permission. The result sets the fragment's microphone flag and closes the dialog once
 * all three permission flags are true.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.gui.activity.HomeActivity

class MicrophonePermissionClickListener(private val fragment: PermissionDialogFragment) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        val rootView = fragment.rootView
        val imageView = rootView?.findViewById<ImageView>(com.seltezo.hdcamera.R.id.iv_microphone_permission)
        imageView!!.setImageDrawable(fragment.context!!.getDrawable(com.seltezo.hdcamera.R.drawable.cax_dialog_permission_selected))
        val permission = PermissionType.MICROPHONE.setListener(object : PermissionType.PermissionResultListener {
            override fun onResult(manal: Boolean, hasBeenDenied: Boolean) {
                // Set true on every result, even a denial, because the result arguments are never
                // checked.
                fragment.isHaveMicrophone = true
                // The other two flags must already be non-null, or the cast and !! throw.
                if (fragment.isHaveCamera as Boolean && fragment.isHaveLocation!! && fragment.isHaveMicrophone!!) {
                    fragment.close()
                }
            }
        })
        permission.request(fragment.activity as HomeActivity)
    }
}

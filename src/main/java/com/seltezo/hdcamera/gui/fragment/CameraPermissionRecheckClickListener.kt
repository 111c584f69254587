/*
 * Requests only the camera permission again. The camera icon is marked selected at once, before
 * any answer, and the dialog closes only when the fragment's camera, location and microphone flags
 * are all true.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.gui.activity.HomeActivity

class CameraPermissionRecheckClickListener(private val fragment: PermissionDialogFragment) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        val rootView = fragment.rootView
        if (rootView != null) {
            val ivCamera: ImageView? = rootView!!.findViewById(com.seltezo.hdcamera.R.id.iv_camera_permission)
            ivCamera?.let {
                ivCamera.setImageDrawable(fragment.context!!.getDrawable(com.seltezo.hdcamera.R.drawable.cax_dialog_permission_selected))
            }
        }

        val permission = PermissionType.CAMERA!!.setListener(object : PermissionType.PermissionResultListener {
            override fun onResult(manal: Boolean, hasBeenDenied: Boolean) {
                // The flag becomes true on any result, granted or not, because manal and
                // hasBeenDenied are unused.
                fragment.isHaveCamera = true
                // isHaveLocation and isHaveMicrophone must be non-null here, or the !! throws.
                if (fragment.isHaveCamera as Boolean && fragment.isHaveLocation!! && fragment.isHaveMicrophone!!) {
                    fragment.close()
                }
            }
        })
        permission.request(fragment.activity as HomeActivity)
    }
}

/*
 * Asks for camera, microphone and location permissions one after another from a single click. Each
 * request is made inside the previous one's result callback, so they never overlap. After each
 * result the matching icon in the dialog's root view switches to the selected drawable, and the
 * dialog closes once location has answered.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.gui.activity.HomeActivity

class CameraPermissionClickListener(private val fragment: PermissionDialogFragment) :
    View.OnClickListener{
    override fun onClick(p0: View){
        // The callback ignores manal and hasBeenDenied, so the chain moves on whether or not
        // camera was granted.
        val permission = PermissionType.CAMERA!!.setListener(object : PermissionType.PermissionResultListener {
            override fun onResult(manal: Boolean, hasBeenDenied: Boolean) {
                val rootView = fragment.rootView
                if (rootView != null) {
                    val ivCamera: ImageView? = rootView!!.findViewById(com.seltezo.hdcamera.R.id.iv_camera_permission)
                    ivCamera?.let {
                        // context!! requires the fragment to still be attached when the result
                        // arrives.
                        ivCamera.setImageDrawable(fragment.context!!.getDrawable(com.seltezo.hdcamera.R.drawable.cax_dialog_permission_selected))
                    }
                }

                val permission = PermissionType.MICROPHONE.setListener(object : PermissionType.PermissionResultListener {
                    override fun onResult(manal: Boolean, hasBeenDenied: Boolean) {
                        val imageView = fragment.rootView?.findViewById<ImageView>(com.seltezo.hdcamera.R.id.iv_microphone_permission)
                        imageView!!.setImageDrawable(fragment.context!!.getDrawable(com.seltezo.hdcamera.R.drawable.cax_dialog_permission_selected))

                        val permission = PermissionType.LOCATION.setListener(object : PermissionType.PermissionResultListener {
                            override fun onResult(manal: Boolean, hasBeenDenied: Boolean) {
                                val imageView = fragment.rootView?.findViewById<ImageView>(com.seltezo.hdcamera.R.id.iv_location_permission)
                                imageView!!.setImageDrawable(fragment.context!!.getDrawable(com.seltezo.hdcamera.R.drawable.cax_dialog_permission_selected))
                                // Closing happens only here, at the end of the chain, after all
                                // three requests have returned.
                                fragment.close()
                            }
                        })
                        permission.request(fragment.activity as HomeActivity)
                    }
                })
                permission.request(fragment.activity as HomeActivity)
            }
        })
        // The hosting activity must be a HomeActivity, or the cast throws.
        permission.request(fragment.activity as HomeActivity)
    }
}

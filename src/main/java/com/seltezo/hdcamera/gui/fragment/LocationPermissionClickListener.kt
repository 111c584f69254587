/*
 * Handles a click by marking the location icon selected straight away and then requesting the
 * location permission. The result goes to a PermissionGrantCallback built around this listener.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.gui.activity.HomeActivity

/**
 * fragment is internal rather than private, so code elsewhere in the module can reach it through
 * this listener.
 */
class LocationPermissionClickListener(internal val fragment: PermissionDialogFragment) :
    View.OnClickListener{
    override fun onClick(p0: View) {
        val rootView = fragment.rootView
        val imageView = rootView?.findViewById<ImageView>(com.seltezo.hdcamera.R.id.iv_location_permission)
        imageView!!.setImageDrawable(fragment.context!!.getDrawable(com.seltezo.hdcamera.R.drawable.cax_dialog_permission_selected))
        val permission = PermissionType.LOCATION.setListener(PermissionGrantCallback(this))
        permission.request(fragment.activity as HomeActivity)
    }
}

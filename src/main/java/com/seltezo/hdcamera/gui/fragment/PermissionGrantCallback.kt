package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.permission.PermissionType

internal class PermissionGrantCallback(private val owner: LocationPermissionClickListener) : PermissionType.PermissionResultListener {

    override fun onResult(result: Boolean, hasBeenDenied: Boolean) {
        // The flag is set whatever result and hasBeenDenied say, so it records that the request
        // was answered, not that it was granted.
        owner.fragment.isHaveLocation = true

        // The dialog closes only once the location, camera and microphone flags are all set.
        if (owner.fragment.isHaveLocation!! && owner.fragment.isHaveCamera!! && owner.fragment.isHaveMicrophone!!) {
            owner.fragment.close()
        }
    }
}

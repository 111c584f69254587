package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Lets the user pick a new avatar
internal class UserIconClickListener(private val fragment: UserEditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mUserEditListener?.onUserIconClicked()
    }
}

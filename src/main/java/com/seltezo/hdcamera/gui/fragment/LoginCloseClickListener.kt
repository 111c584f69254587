package com.seltezo.hdcamera.gui.fragment

import android.view.View

// Closes the login screen
internal class LoginCloseClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mListener?.onClose()
    }
}

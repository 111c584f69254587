/*
 * Shows the nickname reported by the edit dialog in the user-name text view, which needs the
 * fragment to still have its view.
 */
package com.seltezo.hdcamera.gui.fragment

import android.widget.TextView

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.gui.view.EditDialog

class NickNameChangeListener(private val fragment: UserEditFragment) : EditDialog.EditNickNameListener {
    override fun onNickNameChanged(nickName: String?) {
        fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text = nickName
    }
}

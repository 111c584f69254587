/*
 * A Handler on the creating thread's looper that refreshes the user edit screen from whichever
 * bean the message type names. Messages matching the update-user-data type read the registration
 * status bean, and those matching the update-profile type read the profile bean. Other types and
 * null messages are ignored. Both branches set the gender switch and the nickname text, and they
 * set the user icon only when an avatar is present.
 */
package com.seltezo.hdcamera.gui.fragment

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.ImageLoader

class UserEditHandler(private val fragment: UserEditFragment) : Handler() {
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val msgType = msg?.what

        if (msgType != null) {
            if (msgType.toInt() == fragment.updateUserDataType) {
                val switchButton = fragment.requireView().findViewById<Switch>(R.id.switchButton)
                // The switch ends up checked for anything but "M", including a missing bean or sex
                // value, because Kotlin's nullable equals returns false when a null receiver is
                // compared with "M".
                switchButton.isChecked = !fragment.mWXRegisterStatusBean?.data?.sex.equals("M")
                fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text = fragment.mWXRegisterStatusBean?.data?.nickname
                fragment.mWXRegisterStatusBean?.data?.avatar?.let {
                    ImageLoader.displayImage(fragment.getContext()!!, it, fragment.requireView().findViewById<ImageView>(R.id.iv_user_icon))
                }
            } else if (msgType.toInt() == fragment.updateUserProfileType) {
                fragment.mUserProfileMeBean?.data?.avatar?.let {
                    ImageLoader.displayImage(fragment.getContext()!!, it, fragment.requireView().findViewById<ImageView>(R.id.iv_user_icon))
                }
                val switchButton = fragment.requireView().findViewById<Switch>(R.id.switchButton)
                switchButton.isChecked = !fragment.mUserProfileMeBean?.data?.sex.equals("M")
                fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text = fragment.mUserProfileMeBean?.data?.nickname
            }
        }
    }
}

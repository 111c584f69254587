/*
 * On click, reads the gender from the switch, the nickname from the text view and the stored
 * "GUID" preference. It then passes them to the fragment's edit listener as sex, avatar and
 * nickname.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import android.widget.Switch
import android.widget.TextView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.StringUtils

internal class UserSaveClickListener(private val fragment: UserEditFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val switchButton = fragment.requireView().findViewById<Switch>(R.id.switchButton)
        // A checked switch means female
        val sex = if (switchButton.isChecked) "F" else "M"
        val tvUserNick = fragment.requireView().findViewById<TextView>(R.id.tv_user_name)
        // This cast throws if the text view holds a CharSequence that is not a String, such as a
        // Spannable.
        val userNick = tvUserNick.text as String
        val avatar = AppPreferences.getString("GUID", "")
        // When a profile bean is loaded, the save goes ahead even with an empty stored value.
        // Otherwise an empty value shows a toast and stops.
        if (fragment.mUserProfileMeBean != null) {
            fragment.mUserEditListener?.onClickConfirmed(sex, avatar, userNick)
        } else {
            if (StringUtils.isEmpty(avatar)) {
                Toaster.showShort("请上传头像")
                return
            }
            fragment.mUserEditListener?.onClickConfirmed(sex, avatar, userNick)
        }
    }
}

/*
 * A fragment for editing a user's profile; each view's click goes to a small listener class that
 * is given the fragment itself. Incoming beans are stored in fields and then announced to
 * UserEditHandler with an empty message: updateUserDataType (0) for the registration status bean,
 * updateUserProfileType (1) for the profile bean. The EditDialog is made in initViews and gets its
 * nickname listener in initEvents, so that order must hold.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.foundation.api.beans.WXRegisterStatusBean
import com.seltezo.hdcamera.foundation.gui.fragment.BaseFragment
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.gui.view.EditDialog
import kotlinx.android.synthetic.main.login_user_edit.*

class UserEditFragment : BaseFragment() {
    internal var mUserEditListener: UserEditListener? = null
    internal var mWXRegisterStatusBean: WXRegisterStatusBean? = null
    internal var mUserProfileMeBean: UserProfileMeBean? = null
    internal var mEditDialog: EditDialog? = null
    // Together with updateUserProfileType these are the two distinct message codes, 0 and 1,
    // posted to mHandler.
    internal var updateUserDataType = 0
    internal var mListener: ICollectFinishListener? = null
    internal var updateUserProfileType = 1
    internal var mHandler = UserEditHandler(this)

    override fun getLayoutID(): Int {
        return R.layout.login_user_edit
    }

    override fun initViews() {
        // Created only when absent, so one dialog lasts as long as this fragment instance, across
        // view recreation.
        if (mEditDialog == null) {
            mEditDialog = EditDialog(context)
        }
    }

    override fun initEvents() {
        tv_cancle.setOnClickListener(CancelClickListener(this))
        tv_register.setOnClickListener(UserSaveClickListener(this))
        iv_user_icon.setOnClickListener(UserIconClickListener(this))
        tv_user_name.setOnClickListener(ShowDialogClickListener(this))
        mEditDialog?.setEditNickNameListener(NickNameChangeListener(this))
    }

    fun setListener(listener: ICollectFinishListener) {
        mListener = listener
    }

    fun setUserData(bean: WXRegisterStatusBean) {
        mWXRegisterStatusBean = bean
        // The bean is stored before the message is posted, so the handler reads the new value when
        // it processes the message.
        mHandler.sendEmptyMessage(updateUserDataType)
    }

    fun setUserEditListener(userEditListener: UserEditListener) {
        mUserEditListener = userEditListener
    }

    fun setUserProfileMeBean(bean: UserProfileMeBean?) {
        mUserProfileMeBean = bean
        mHandler.sendEmptyMessage(updateUserProfileType)
    }

    fun updateUserIcon(iconUrl: String?) {
        // Both context and iconUrl are forced non-null, so a detached fragment or a null URL
        // throws.
        ImageLoader.displayImage(context!!, iconUrl!!, iv_user_icon)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

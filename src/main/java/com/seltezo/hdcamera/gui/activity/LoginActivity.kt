/*
 * Hosts one of two screens, chosen by the "flag" intent extra: a profile editor on its own, or a
 * login flow that stacks face capture, login and profile-edit fragments in three containers.
 * initViews builds the fragments and sets container visibility, and initDatas then registers three
 * event subscribers and attaches listeners to the fragments and presenter. initDatas relies on the
 * flag and fragments that initViews sets, so it has to run after it. The listener and subscriber
 * objects get this activity, which keeps shared state in nickName, iconUrl and the fragment
 * fields.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.LogInSuccessEvent
import com.seltezo.hdcamera.foundation.api.beans.WXRegisterCountBean
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.wechat.WeChatAuth
import com.seltezo.hdcamera.gui.fragment.LoginFragment
import com.seltezo.hdcamera.gui.fragment.RecordFragment
import com.seltezo.hdcamera.gui.fragment.UserEditFragment
import com.seltezo.hdcamera.presenter.LoginPresenter
import com.xiasuhuei321.loadingdialog.view.LoadingDialog
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity: BaseActivity() {
    // The "flag" extra is compared against these two values; any other value leaves every fragment
    // null and attaches no listeners.
    companion object {
        val USER_INFO_LOGIN:String = "login"
        val USER_INFO_EDIT:String = "edit"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_login
    }

    // Stays null when the intent has no "flag" extra, and then neither branch in initViews or
    // initDatas runs.
    private var flag:String? = null
    // saveUserInfo puts whatever nickName and iconUrl hold at that moment into LogInSuccessEvent,
    // so both are null if nothing set them first.
    internal var nickName:String? = null
    internal var iconUrl:String? = null
    internal var loadingDialog: LoadingDialog? = null
    internal var wxAuth: WeChatAuth? = null
    internal var recordFragment: RecordFragment? = null
    internal var loginFragment: LoginFragment? = null
    internal var userEditFragment: UserEditFragment? = null
    internal var loginPresenter: LoginPresenter? = null
    internal var collectFaceData:Boolean = false

    // The subscribers are built with this activity when it is created, registered in initDatas and
    // removed in onDestroy.
    private var faceDataCollectSubscriber = LoginFaceDataSubscriber(this)
    private var userIconSelectSubscriber = LoginUserIconSubscriber(this)
    private var wxSignInEventSubscriber = LoginWxSignInSubscriber(this)

    override fun initViews() {
        // The null check keeps an existing presenter if initViews runs more than once.
        if (loginPresenter == null) {
            loginPresenter = LoginPresenter()
        }
        flag = intent.getStringExtra("flag")

        // Edit mode shows only the profile editor; login mode stacks capture, login and editor fragments.
        if (flag == USER_INFO_EDIT) {
            loadingDialog = LoadingDialog(this)
            userEditFragment = UserEditFragment()
            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // has been saved, but the change may be lost if that state is restored.
            supportFragmentManager.beginTransaction().
                    replace(userEditContainer.id, userEditFragment as Fragment).
                    commitAllowingStateLoss()
            userEditContainer.visibility = View.VISIBLE
            collectContainer.visibility = View.GONE
            collectFinishContainer.visibility = View.GONE
        }
        else if (flag == USER_INFO_LOGIN){
            loadingDialog = LoadingDialog(this)
            initWX()
            recordFragment = RecordFragment()
            recordFragment?.setLoginFragment(isLoginFragment = true)
            supportFragmentManager.beginTransaction().
                    replace(collectContainer.id, recordFragment as Fragment).
                    commitAllowingStateLoss()
            loginFragment = LoginFragment()
            supportFragmentManager.beginTransaction().
                    replace(collectFinishContainer.id, loginFragment as Fragment).
                    commitAllowingStateLoss()
            userEditFragment = UserEditFragment()
            supportFragmentManager.beginTransaction().
                    replace(userEditContainer.id, userEditFragment as Fragment).
                    commitAllowingStateLoss()
            // All three fragments are attached at the start, but only the capture container is
            // shown; later steps switch visibility (see showEditFragment) rather than replacing
            // fragments.
            userEditContainer.visibility = View.GONE
            collectContainer.visibility = View.VISIBLE
            collectFinishContainer.visibility = View.GONE
        }
    }

    override fun initDatas() {

        faceDataCollectSubscriber.register()
        userIconSelectSubscriber.register()
        wxSignInEventSubscriber.register()

        if (flag == USER_INFO_EDIT){
            initEditEvent()
        }

        else if (flag == USER_INFO_LOGIN){
            initLoginEvent()
        }
    }

    private fun initEditEvent() {
        userEditFragment?.setUserEditListener(ProfileEditListener(this))
        loginPresenter?.getMyProfile()
        loginPresenter?.setProfileListener(LoginProfileListener(this))
    }

    private fun initLoginEvent() {
        // This stays true while the login flow is open, and onDestroy sets it back to false in
        // either mode.
        AppPreferences.putBoolean("IS_LOGIN_VIEW", true)
        recordFragment?.setAnimationCallback(LoginFragmentListener(this))
        loginFragment?.setListener(CollectFinishListener(this))
        userEditFragment?.setUserEditListener(LoginUserEditListener(this))
        loginPresenter?.setLoginListenner(LoginListenerImpl(this))
    }



    internal fun callStartAlbumActivity(){
        val intent = Intent(this,AlbumActivity::class.java)
        val bundle = Bundle()
        // Tells AlbumActivity it was opened from the login flow.
        bundle.putString("flag", USER_INFO_LOGIN)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    // Each value is read null-safely, so a null bean or data passes null for all three keys before
    // the success event is posted.
    internal fun saveUserInfo(bean: WXRegisterCountBean?){
        AppPreferences.putString("USER_ID", bean?.data?.userid)
        AppPreferences.putString("SESSION_ID", bean?.data?.sessionid)
        AppPreferences.putString("USER_TYPE", bean?.data?.user_type)
        EventPoster.postEvent(LogInSuccessEvent(nickName, iconUrl))
    }

    override fun onDestroy() {
        super.onDestroy()
        AppPreferences.putBoolean("IS_LOGIN_VIEW",false)
        // Each subscriber is removed only if it is still registered, so onDestroy does not
        // unregister one that was never registered or already removed.
        if (faceDataCollectSubscriber.isRegistered()) {
            faceDataCollectSubscriber.unregister()
        }
        if (userIconSelectSubscriber.isRegistered()) {
            userIconSelectSubscriber.unregister()
        }
        if (wxSignInEventSubscriber.isRegistered()) {
            wxSignInEventSubscriber.unregister()
        }
    }

    private fun initWX() {
        wxAuth = WeChatAuth()
    }

    // In login mode the editor fragment is already attached, so showing it only needs the
    // visibility switch.
    internal fun showEditFragment() {
        collectContainer.visibility = View.GONE
        collectFinishContainer.visibility = View.GONE
        userEditContainer.visibility = View.VISIBLE
    }
}

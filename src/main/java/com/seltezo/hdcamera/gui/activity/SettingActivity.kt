/*
 * Settings screen that shows a fixed version label, a watermark switch loaded from AppPreferences
 * and a debug row visible only when AppConfig.isDebug is set. initEvents asks a LoginPresenter for
 * the current profile, registers a login-success subscriber and attaches a listener class to each
 * row, each given this activity. The watermark switch writes its state straight back to the same
 * preference. onDestroy unregisters the subscriber from initEvents.
 */
package com.seltezo.hdcamera.gui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.util.AppUtils
import com.seltezo.hdcamera.foundation.util.WechatUtils
import com.seltezo.hdcamera.gui.activity.webview.WebviewActivity
import com.seltezo.hdcamera.gui.view.SwitchButton
import com.seltezo.hdcamera.presenter.LoginPresenter

/**
 * 设置界面.
 */
class SettingActivity : BaseActivity() {

    private var mLoginPresenter: LoginPresenter? = null
    internal var userProfileMeBean: UserProfileMeBean? = null
    /**
     * Built when the activity is constructed, around a UserProfileHandler callback tied to this
     * activity.
     */
    internal var handler = Handler(UserProfileHandler(this))
    /**
     * Created with the activity but registered only in initEvents; onDestroy checks isRegistered
     * before unregistering it.
     */
    private var mLogInSuccessSubscriber = LoginSuccessSubscriber(this)

    override fun getLayoutID(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        val tvSettingVersion = findViewById<TextView>(R.id.tv_setting_version)
        tvSettingVersion.text = "1.0.1"
        val mSwitchButton = findViewById<SwitchButton>(R.id.switchButton)
        // The watermark is on when water_mark_key has never been written; the switch listener in
        // initEvents writes the same key.
        val value = AppPreferences.getBoolean("water_mark_key", true)
        mSwitchButton.isChecked = value

        val rlDebug = findViewById<RelativeLayout>(R.id.rl_debug)
        // The debug row and its click listener can only be reached when AppConfig.isDebug is true.
        rlDebug.visibility = if (AppConfig.isDebug) View.VISIBLE else View.GONE

    }

    private fun initLogInView() {
        val isInstallWechat = WechatUtils.isWechatInstalled(this)
        // Exactly one of the two rows is shown: WeChat login when WeChat is installed, the
        // not-installed notice otherwise.
        findViewById<LinearLayout>(R.id.ll_wechat_login).visibility = if (isInstallWechat) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_not_install_wechat).visibility = if (!isInstallWechat) View.VISIBLE else View.GONE
    }

    override fun initEvents() {
        // The presenter is created at most once, so a second initEvents call reuses it; the
        // profile result comes back through SettingProfileListener, not a return value.
        if (mLoginPresenter == null) mLoginPresenter = LoginPresenter()
        mLoginPresenter?.setProfileListener(SettingProfileListener(this))
        mLoginPresenter?.getMyProfile()

        mLogInSuccessSubscriber.register()

        findViewById<ImageView>(R.id.tv_back).setOnClickListener(BackClickListener(this))
        findViewById<SwitchButton>(R.id.switchButton).setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener { buttonView, isChecked ->  AppPreferences.putBoolean("water_mark_key", isChecked) })
        findViewById<RelativeLayout>(R.id.rl_advice_commit).setOnClickListener(SettingAgreementClickListener(this))
        findViewById<RelativeLayout>(R.id.rl_secret_protect).setOnClickListener(SettingPrivacyClickListener(this))
        findViewById<RelativeLayout>(R.id.rl_special_thanks).setOnClickListener(ThanksLinkClickListener(this))
        findViewById<RelativeLayout>(R.id.rl_debug).setOnClickListener(DebugClickListener(this))
        findViewById<LinearLayout>(R.id.ll_wechat_login).setOnClickListener(LoginClickListener(this))

    }

    private fun startDebugActivity() {
        val intent1 = Intent(this@SettingActivity, DebugActivity::class.java)
        startActivity(intent1)
    }

    /**
     * 通过 webview 打开链接
     *
     * @param url 链接地址
     */
    fun openWebView(url: String) {
        val mIntent = Intent(this, WebviewActivity::class.java)
        val mBundle = Bundle()
        // The link goes into the extras under the key "url".
        mBundle.putString("url", url)
        mIntent.putExtras(mBundle)
        startActivity(mIntent)
    }

    /**
     * 跳转到微博页面.
     *
     * @param uid 需要跳转的uid
     */
    fun jumpToWeiboProfileInfo(context: Context, uid: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)

        // With the Weibo app installed the sinaweibo scheme opens the profile in that app;
        // otherwise an http page for the same uid is opened.
        if (AppUtils.isWeiboInstalled(context)) {
            intent.data = Uri.parse("sinaweibo://userinfo?uid=$uid")
        } else {
            intent.data = Uri.parse("http://weibo.cn/qr/userinfo?uid=$uid")
        }
        // The activity is started from the passed context rather than from this activity.
        context.startActivity(intent)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The guard skips unregistering when the subscriber was never registered.
        if (mLogInSuccessSubscriber.isRegistered)
            mLogInSuccessSubscriber.unregister()
    }

    /**
     * UPDATE_USER_INFO is an int code of 0; the other constants are plain strings.
     */
    companion object {

        val USER_TYPE_NORMAL = "normal"
        val UPDATE_USER_INFO = 0
        val USER_INFO_EDIT = "edit"
        val USER_INFO_LOGIN = "login"
    }
}

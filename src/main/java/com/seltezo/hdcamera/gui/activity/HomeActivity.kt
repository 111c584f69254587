package com.seltezo.hdcamera.gui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.appsflyer.adx.custom.Util
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.CopyAssetToAppSubscriber
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.toast.CustomToast
import com.seltezo.hdcamera.foundation.util.AppStart
import com.seltezo.hdcamera.foundation.util.AppUpdater
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.fragment.BeautyFragment
import com.seltezo.hdcamera.gui.fragment.CameraAdjustDialogFragment
import com.seltezo.hdcamera.gui.fragment.EffectFragment
import com.seltezo.hdcamera.gui.fragment.PermissionDialogFragment
import com.seltezo.hdcamera.gui.fragment.PhotoPreviewFragment
import com.seltezo.hdcamera.gui.fragment.RecordFragment
import com.seltezo.hdcamera.gui.fragment.TestFragment
import com.seltezo.hdcamera.gui.fragment.VideoPreviewFragment
import com.seltezo.hdcamera.gui.listener.HomeHelper
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(){

    // Holds the refusal dialog created by showRefuseDialog, so it stays reachable through the
    // dialog accessor after it is shown.
    private var mDialog: HalfAlertDialog? = null
    private var mRecordFragment: RecordFragment? = null
    private var mEffectFragment: EffectFragment? = null
    private var mBeautyFragment: BeautyFragment? = null
    private var mTestFragment: TestFragment? = null
    private var mCopyAssetSubscriber: CopyAssetToAppSubscriber? = null
    internal var mMoreFragment: CameraAdjustDialogFragment? = null
    private var mPermissionFragment: PermissionDialogFragment? = null

    // Not read or written by any method here; the hidden state that is actually tracked is
    // isHideShotRoot.
    private var mHideShotRoot: Int = 0
    internal var mPhotoPreviewFragment: PhotoPreviewFragment? = null
    internal var mVideoPreviewFragment: VideoPreviewFragment? = null
    private var mOrientationEventListener: HomeHelper.HaniOrientationEventListener? = null
    private var mFinishTipTime: Long = 0
    private var mScaleAnimator: ValueAnimator? = null
    private var mTranslationAnimator: ValueAnimator? = null
    internal var isHideShotRoot: Boolean = false
    // Both handlers are built with this activity during field initialization; onCreate registers
    // them and onDestroy unregisters them, so the two calls must stay paired.
    private val mFaceDetectSubscrFacediber: FaceDetectHandler? = FaceDetectHandler(this)
    private val mRecordStartSubscriber: DismissEffectHandler = DismissEffectHandler(this)


    override fun getLayoutID(): Int = R.layout.activity_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Util.initSDK()
        // Registers the manager's subscribers before the two handlers. initEvents calls
        // registerSubscribers again after adding the copy-asset subscriber.
        manager.registerSubscribers()
        mFaceDetectSubscrFacediber?.register()
        mRecordStartSubscriber.register()
        // Reads mPermissionFragment with !!, so initViews must already have created the fragment
        // by this point or this throws.
        showPermissionDialog()
        isShowShotRoot()
    }

    override fun onResume() {
        super.onResume()
        AppStart.onActivityResume()
        checkVersion()

    }

    private fun isShowShotRoot() {
        // The guide stays visible on every launch until something stores true under this key; a
        // missing key counts as false.
        if (!AppPreferences.getBoolean("KEY_RECORD_SHOW_SHOTROOT", false)) {
            ll_first_face_recognition.visibility = View.VISIBLE
        }

    }

    private fun showPermissionDialog() {

        // The key defaults to true, so a fresh install enters this branch. Only the else branch
        // clears the flag, which means the dialog is never offered on those devices.
        if (AppPreferences.getBoolean("KEY_RECORD_FIRST_LAUNCH", true)) {

            // Shows the dialog only on Android M or later, where permissions are granted at
            // runtime, and only when the device brand string contains neither of the two excluded
            // names.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !SystemUtils.getDeviceBrand().contains("vivo") && !SystemUtils.getDeviceBrand().contains("Meizu")) {
                mPermissionFragment!!.show(supportFragmentManager, mPermissionFragment!!.javaClass.simpleName)
            } else {
                AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels the default toast so a pending exit tip does not stay on screen after the
        // activity leaves the foreground.
        CustomToast.createDefault().cancel()


    }

    override fun onDestroy() {
        super.onDestroy()
        MDLog.i("setDosegment","homeActivity ondestory");
        mFaceDetectSubscrFacediber!!.unregister()
        mRecordStartSubscriber.unregister()
        manager.unregisterSubscribers()
    }

    override fun initViews() {
        mRecordFragment = RecordFragment()
        // commitAllowingStateLoss lets the transaction proceed even after state has been saved, at
        // the cost that it may not survive a restore.
        supportFragmentManager.beginTransaction().replace(rootContainer.id, mRecordFragment!!).commitAllowingStateLoss()
        mEffectFragment = EffectFragment()
        supportFragmentManager.beginTransaction().replace(effectContainer.id, mEffectFragment!!).commitAllowingStateLoss()
        mBeautyFragment = BeautyFragment()
        supportFragmentManager.beginTransaction().replace(beautyContainer.id, mBeautyFragment!!).commitAllowingStateLoss()

         // The settings, permission and preview fragments are only instantiated here. initEvents
         // later attaches listeners to them, so it depends on this having run first.
         mMoreFragment = CameraAdjustDialogFragment()
        mPermissionFragment = PermissionDialogFragment()
        mPhotoPreviewFragment = PhotoPreviewFragment()
        mVideoPreviewFragment = VideoPreviewFragment()

    }

    internal fun toAlbumActivity() {
        val intent = Intent(this, AlbumActivity::class.java)
        intent.putExtra("flag", "home")
        // AlbumActivity is launched only through the storage-permission callback. The "home" extra
        // tells the album where it was opened from.
        PermissionType.STORAGE.setListener(GrantedStartActivityCallback(this, intent)).request(this)
    }

    override fun initEvents() {
        cameraControlView.setOnClickListener(CameraControlClickListener(this))

        mPermissionFragment?.setOnDialogCloseedListener(DialogCloseListener(this))


        mMoreFragment?.setOnCameraAdjustListener(HomeCameraAdjustListener(this))
        mPhotoPreviewFragment?.setListener(HomePhotoFragmentListener(this))
        mVideoPreviewFragment?.apply {
            setListener(HomeVideoPreviewListener(this@HomeActivity))
        }
        mRecordFragment?.setListener(HomeRecordFragmentListener(this))

        // Keeps the subscriber in a field before adding it, then registers the manager again so
        // the new subscriber is included.
        mCopyAssetSubscriber = CopyAssetsSubscriber(this)
        manager.addSubscriber(mCopyAssetSubscriber!!)
        manager.registerSubscribers()
    }

    override fun initDatas() {
        PermissionType.STORAGE.setListener(PermissionGrantListener(this)).request(this)
    }


    // The scale runs from 1.0 to 0.5 over 150 ms. The margin runs from 45 dp to -10 dp over 300
    // ms. Both animators are created once and reused on later calls, each call replacing their listeners.
    internal fun startCameraControlAnimation(style: Int) {
        cameraControlView.bringToFront()
        cameraControlView.visibility = View.VISIBLE
        cameraControlView.setStyle(style)
        // These are the live layout params of the view, and the margin listener mutates them on
        // each frame.
        var params: FrameLayout.LayoutParams = cameraControlView.layoutParams as FrameLayout.LayoutParams
        isHideShotRoot = false
        if(null == mScaleAnimator){
            mScaleAnimator = ValueAnimator.ofFloat(1.0F, 0.5F)
        }
        // Clearing the old update listeners stops a second call from stacking duplicate scale
        // listeners on the reused animator.
        mScaleAnimator?.removeAllUpdateListeners()
        mScaleAnimator?.addUpdateListener(CameraControlScaleListener(this))
        mScaleAnimator?.apply {
            setDuration(150)
            start()
        }
        if(null == mTranslationAnimator){
            mTranslationAnimator = ValueAnimator.ofInt(SystemUtils.dpToPx(45F), -SystemUtils.dpToPx(10F))
        }
        mTranslationAnimator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            addUpdateListener(CameraControlMarginListener(this@HomeActivity, params))
            addListener(HomeAnimatorListener(this@HomeActivity))
            duration = 300
            start()
        }
    }

    internal fun showEffectFragment(){
        mEffectFragment?.setListener(EffectFragmentListener(this))
        mEffectFragment?.show()
        // Registers the effect fragment with the back handler so a back press can reach it while
        // it is open.
        addBackHandler(mEffectFragment)
        effectContainer.visibility = View.VISIBLE
        hideGuildView()
    }

    private fun showRefuseDialog() {
        // The dialog is marked non-cancelable, so only the supplied dismiss listener reacts to its
        // closing.
        mDialog = HalfAlertDialog.create(this, resources.getString(R.string.cax_effect_not_support_info), DialogDismissListener(this))
        mDialog?.apply {
            setCancelable(false)
            show()
        }
    }

    internal fun hideGuildView() {
        if (fl_guild_more_beauty_fun.visibility == View.VISIBLE) {
            fl_guild_more_beauty_fun.visibility = View.GONE
        }
    }

    internal fun showBeautyFragment(){
        // A single mutable flag is shared by the animator listener and the fragment listener, so a
        // change made by one is seen by the other.
        var allHide:Ref. BooleanRef = Ref.BooleanRef()
        allHide.element = true
        // Slides the panel up from 190 dp below its resting place to 0 over 300 ms. A new animator
        // is built on every call, unlike the reused control animators.
        var animator: ObjectAnimator = ObjectAnimator.ofFloat(beautyContainer, "translationY", SystemUtils.dpToPx(190F).toFloat(), 0F)
        animator?.apply {
            duration = 300
            addListener(BeautyAnimatorListener(this@HomeActivity, allHide, this))
        }

        mBeautyFragment?.initEvents()
        mBeautyFragment?.apply {
            setListener(BeautyFragmentListener(this@HomeActivity, allHide, animator))
        }
        animator.start()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Both volume keys act as a shutter and always return true, so they never change the
        // volume here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // Capture is skipped while the photo preview container is visible, though the key is
            // still consumed.
            if (photoContainer.visibility != View.VISIBLE) {
                mRecordFragment?.capture()
            }

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDefaultBackPressed() {
        val currentTime: Long = System.currentTimeMillis();
        // Implements a press-twice-to-exit rule with a 3000 ms window. For example, a press at
        // t=10000 shows the tip, a press at 12000 (2000 ms later) exits, and a press at 14000
        // instead of 12000 (4000 ms later) shows the tip again.
        if (currentTime - mFinishTipTime > 3000) {
            mFinishTipTime = currentTime
            val exitDrawable:Drawable = resources.getDrawable(R.drawable.cax_exit_tip_drawable)
            // The toast sits at the bottom with a 100 dp offset. The two -1 arguments are passed
            // as given.
            CustomToast.createWithIconAndGravity(-1, exitDrawable, Gravity.BOTTOM, -1, SystemUtils.dpToPx(100F)).show(resources.getString(R.string.cax_exit_tip))


        } else {
            super.onDefaultBackPressed()
        }

    }

    private fun checkVersion() {
        AppUpdater.checkUpdate(this, this)
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onStart() {
        super.onStart()
        // Orientation detection runs only between onStart and onStop, which keeps the sensor
        // listener off while the activity is not visible.
        startOrientationDetect(this)
    }

    override fun onStop() {
        super.onStop()
        stopOrientationDetect()
    }

    fun startOrientationDetect(activity: Activity){
        // The listener is created lazily. stopOrientationDetect nulls it, so every onStart after
        // an onStop builds a fresh one.
        if(null == mOrientationEventListener){
            mOrientationEventListener = HomeHelper.HaniOrientationEventListener(activity,2)
        }
        mOrientationEventListener?.apply {
            // enable is skipped when the device cannot detect orientation, and the listener is
            // then simply kept unused.
            if (canDetectOrientation()){
                enable()
            }
        }
    }

    fun stopOrientationDetect(){
        if(null != mOrientationEventListener){
            mOrientationEventListener?.disable()
            mOrientationEventListener = null
        }
    }

    // These read-only accessors and the wrapper below expose private state to the separate
    // listener classes, each of which receives this activity.
    internal val recordFragment get() = mRecordFragment
    internal val effectFragment get() = mEffectFragment
    internal val beautyFragment get() = mBeautyFragment
    internal val dialog get() = mDialog
    internal val scaleAnimator get() = mScaleAnimator
    internal val translationAnimator get() = mTranslationAnimator
    internal fun invokeShowRefuseDialog() = showRefuseDialog()
}

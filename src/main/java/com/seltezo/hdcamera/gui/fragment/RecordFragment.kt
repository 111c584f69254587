package com.seltezo.hdcamera.gui.fragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.dispatch.event.EventSubscriberBase
import com.seltezo.hdcamera.foundation.dispatch.event.ScreenScaleEvent
import com.seltezo.hdcamera.foundation.gui.fragment.BasePermissionFragment
import com.seltezo.hdcamera.foundation.gui.view.AdjustLightView
import com.seltezo.hdcamera.foundation.gui.view.CopyAssetSubscriber
import com.seltezo.hdcamera.foundation.gui.view.FilterAdapter
import com.seltezo.hdcamera.foundation.gui.view.FilterRecyclerView
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.gui.view.animation.ViewAnimationState
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.ICountDownTimer
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.ResumeTracker
import com.seltezo.hdcamera.foundation.util.ScreenScaleType
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.view.RecordControlView
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.gui.view.adapter.HomeFilterAdapter
import com.seltezo.hdcamera.gui.view.adapter.SelectAdapter
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.foundation.util.CameraDirs
import com.seltezo.hdcamera.media.OnOrientationChangedListener.CameraOrientation
import com.seltezo.hdcamera.media.ProcessHelper
import com.seltezo.hdcamera.media.multimerge.IMultiMergeListener
import com.seltezo.hdcamera.media.multimerge.MultiMergeManager
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.presenter.IRecorderView
import com.seltezo.hdcamera.presenter.RecorderPresenter
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

// The camera screen: preview, shutter and record control, filter strip, album thumbnail, top and side bars
class RecordFragment : BasePermissionFragment(), IRecorderView, RecordControlView.OnRecordControlListener {

    internal var mListener: IRecordFragmentListener? = null
    private var animationCallback: ILogInFragmentListener? = null
    private var isLoginFragment = false
    lateinit var recorderPresenter: RecorderPresenter
    val recordController: RecorderPresenter get() = recorderPresenter
    val cameraPreview = Preview()
    internal val mTouchShooting = TouchShooting()
    private val previewStarting = AtomicBoolean(false)
    private val recordListener = RecordClickHandler()
    private val surfaceListener = RecordSurfaceTextureListener(this)
    private val subscribers: List<EventSubscriberBase> = listOf(AlbumThumbnailSubscriber(this), DeletePreviewPhotoSubscriber(this),
            FaceDetectEventSubscriber(this), FaceDetectTimeOutSubscriber(this), FilterChangedSubscriber(this), FilterControlSubscriber(this),
            HomeOrientationChangedSubscriber(this), ResumePreviewHandler(this), ShowCurrentSelectHandler(this), VideoSaveCompleteSubscriber(this))
    private var filterRefresher: CopyAssetSubscriber? = null

    var surfaceTexture: SurfaceTexture? = null
    var recordVideoPath: String? = null
    val mRecordVideos = mutableListOf<File>()
    var mProgressDialog: ProgressDialog? = null
    var mSelectAdapter: SelectAdapter? = null
    var mHomeFilterAdapter: HomeFilterAdapter? = null
    var mLinearSnapHelper: LinearSnapHelper? = null
    var mFilterAnimator: ValueAnimator? = null
    var animator: ValueAnimator? = null
    var currentSelectAnimator: ValueAnimator? = null
    val mFilterData = mutableMapOf<String, ViewAnimationState>()
    var mFilterResource: ResourceGetBean? = null
    private val bubbleMap = mutableMapOf<String, View>()

    var cameraOrientation = CameraOrientation.CLOCK_0
    var currentOrientation = CameraOrientation.CLOCK_0
    var filterIndex = 0
    var scrollOffset = 0
    var currentUserId: String? = null
    var isDetectBlocked = false
    var isFaceDetected = false
    var isFilterShown = false
    var displayWidth = 0
    var displayHeight = 0
    val mDisplayWidth: Int get() = displayWidth
    var surfaceTopMargin = 0
    private var cameraReady = false
    private var initInProgress = false
    private var recording = false
    private var capturing = false
    private var guideShown = false
    private var showingCurrentSelect = false
    private var recordComplete = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recorderPresenter = RecorderPresenter(activity!!)
        recorderPresenter.attachView(this)
        displayWidth = SystemUtils.getScreenWidth()
        displayHeight = SystemUtils.getScreenHeight()
        val textureView = view.findViewById<TextureView>(R.id.textureView)
        textureView.surfaceTextureListener = surfaceListener
        view.findViewById<AdjustLightView>(R.id.adjustLightView).setOnFocusListener(AdjustLightFocusListener(this))
        val filterStrip = view.findViewById<FilterRecyclerView>(R.id.filterRecyclerView)
        filterStrip.filterListener = FilterSelectListener(this)
        filterRefresher = CopyAssetSubscriber(filterStrip).apply { register() }
        view.findViewById<RecordControlView>(R.id.recordControlView).setListener(this)
        val modes = view.findViewById<RecyclerView>(R.id.recyclerView)
        modes.layoutManager = RecordFragmentLayoutManager(this, context, RecyclerView.HORIZONTAL, false)
        mSelectAdapter = SelectAdapter(resources.getStringArray(R.array.cax_select_modes), modes)
        mSelectAdapter!!.setOnSelectAdapterListener(RecordSelectModeListener(this))
        modes.adapter = mSelectAdapter
        mLinearSnapHelper = LinearSnapHelper()
        modes.post(RecordSnapAttachRunnable(this))
        val filters = view.findViewById<RecyclerView>(R.id.homeFilterRecyclerView)
        filters.layoutManager = android.support.v7.widget.LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mHomeFilterAdapter = HomeFilterAdapter(context, filters)
        mHomeFilterAdapter!!.setListener(FilterAdapterListener(this))
        filters.adapter = mHomeFilterAdapter
        view.findViewById<ImageView>(R.id.iv_top_album_img).setOnClickListener { mListener?.onAlbumClick() }
        view.findViewById<CardView>(R.id.cardView).setOnClickListener { mListener?.onAlbumClick() }
        view.findViewById<View>(R.id.iv_top_more).setOnClickListener { mListener?.onMoreClick() }
        view.findViewById<View>(R.id.iv_side_effect).setOnClickListener { mListener?.onEffectClick() }
        view.findViewById<View>(R.id.iv_side_beauty).setOnClickListener { mListener?.onBeautyClick(0) }
        view.findViewById<View>(R.id.iv_side_filter).setOnClickListener { mListener?.onFilterClick(); setFilterVisible(!isFilterShown) }
        view.findViewById<View>(R.id.login_collect).visibility = if (isLoginFragment) View.VISIBLE else View.GONE
        subscribers.forEach { it.register() }
    }

    override fun onResume() {
        super.onResume()
        recorderPresenter.onResume()
        // The surface came before the permissions were answered: the preview starts now
        val texture = surfaceTexture
        if (texture != null && !cameraReady) {
            surfaceListener.onSurfaceTextureAvailable(texture, getPreviewView().width, getPreviewView().height)
        }
    }

    override fun onPause() {
        super.onPause()
        recorderPresenter.onPause()
    }

    override fun onDestroyView() {
        subscribers.forEach { it.unregister() }
        filterRefresher?.unregister()
        mTouchShooting.stop()
        recorderPresenter.detachView()
        recorderPresenter.onDestory()
        super.onDestroyView()
    }

    fun setListener(listener: IRecordFragmentListener) {
        mListener = listener
    }

    fun setLoginFragment(isLoginFragment: Boolean) {
        this.isLoginFragment = isLoginFragment
    }

    fun setAnimationCallback(callback: ILogInFragmentListener) {
        animationCallback = callback
    }

    fun getAnimationCallback(): ILogInFragmentListener? = animationCallback

    fun findCachedViewById(id: Int): View = requireView().findViewById(id)

    fun getMainLayout(): View = findCachedViewById(R.id.mainLayout)

    fun getPreviewView(): View = findCachedViewById(R.id.textureView)

    fun getSurfaceHeight(): Int = getPreviewView().height

    fun getOrientation(): CameraOrientation = currentOrientation

    fun getPreviewOrientation(): CameraOrientation = currentOrientation

    fun getRecordOrientation(): CameraOrientation = cameraOrientation

    fun getBubbleMap(): MutableMap<String, View> = bubbleMap

    fun getFilterData(): MutableMap<String, ViewAnimationState> = mFilterData

    fun getSelectMode(): Int = mSelectAdapter?.selectMode ?: SelectAdapter.SelectMode.modeTakePhoto

    fun isTouchLocked(): Boolean = recording || capturing || mTouchShooting.isProcessing()

    fun isShowingCurrentSelect(): Boolean = showingCurrentSelect

    fun isFilterListShowing(): Boolean = isFilterShown

    fun isSettingPanelShowing(): Boolean = findCachedViewById(R.id.adjustLightView).visibility == View.VISIBLE

    fun setCameraReady(ready: Boolean) {
        cameraReady = ready
    }

    fun setInitInProgress(inProgress: Boolean) {
        initInProgress = inProgress
    }

    fun setRecording(recording: Boolean) {
        this.recording = recording
    }

    fun setGuideShown(shown: Boolean) {
        guideShown = shown
    }

    fun setCurrentSelectVisible(visible: Boolean) {
        showingCurrentSelect = visible
        findCachedViewById(R.id.fl_guild_current_select).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showCurrentSelect(userId: String?) {
        currentUserId = userId
    }

    fun startCurrentSelectAnim() {
        currentSelectAnimator?.cancel()
        currentSelectAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener(AliveAnimatorUpdateListener(this@RecordFragment))
            start()
        }
    }

    private fun show(id: Int, visible: Boolean) {
        view?.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTopBarVisible(visible: Boolean) = show(R.id.fl_topContainner, visible)

    fun setTopControlsVisible(visible: Boolean) = show(R.id.fl_topContainner, visible)

    fun setSideBarVisible(visible: Boolean) = show(R.id.ll_side_bar, visible)

    fun setShutterVisible(visible: Boolean) = show(R.id.recordControlView, visible)

    fun setRecordControlVisible(visible: Boolean) = show(R.id.recordControlView, visible)

    fun setTipsVisible(visible: Boolean) = show(R.id.faceDetectTimeOutTv, visible && isFaceDetected.not())

    fun setMenuVisible(visible: Boolean) = show(R.id.recyclerView, visible)

    fun setModeSwitchVisible(visible: Boolean) = show(R.id.recyclerView, visible)

    fun setBottomVisible(visible: Boolean) = show(R.id.bottomControlLayout, visible)

    fun setStyleVisible(visible: Boolean) = show(R.id.iv_side_beauty, visible)

    fun setBeautyVisible(visible: Boolean) = show(R.id.iv_side_beauty, visible)

    fun setTouchShootingVisible(visible: Boolean) = show(R.id.touchShootingTv, visible)

    fun setCameraControlHidden(hidden: Boolean) = show(R.id.recordControlView, !hidden)

    fun setTopControlsEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.fl_topContainner)?.isEnabled = enabled
    }

    fun setFilterControlsEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.iv_side_filter)?.isEnabled = enabled
    }

    fun setEffectControlsEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.iv_side_effect)?.isEnabled = enabled
    }

    fun setBottomControlsEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.bottomControlLayout)?.isEnabled = enabled
    }

    fun setFilterVisible(visible: Boolean) {
        isFilterShown = visible
        mFilterAnimator?.cancel()
        val container = findCachedViewById(R.id.filterContainer)
        mFilterAnimator = ValueAnimator.ofFloat(container.alpha, if (visible) 1f else 0f).apply {
            duration = 200
            addUpdateListener { container.alpha = it.animatedValue as Float }
            addListener(FilterViewAnimatorListener(this@RecordFragment))
            start()
        }
    }

    fun hideFilterList() = setFilterVisible(false)

    fun hideFilterControls() = setFilterVisible(false)

    fun hideSettingPanel() {
        findCachedViewById(R.id.adjustLightView).visibility = View.GONE
    }

    fun closeCameraAdjust() {
        setTopControlsEnabled(true)
    }

    fun changeWaitTime(type: Int) {
        AppPreferences.putInt(KEY_TIME_SHOOTING, type)
    }

    // The scale is kept, the recorder takes it, and the preview frame moves to its height and place
    fun changeScale(type: Int) {
        AppPreferences.putInt(AppPreferences.SCALE_TYPE_SETTING_KEY, type)
        EventPoster.postEvent(ScreenScaleEvent(type))
        val size = when (type) {
            ScreenScaleType.ratio4_3 -> ResumeTracker.getSize4_3()
            ScreenScaleType.ratio1_1, ScreenScaleType.ratioCircle -> ResumeTracker.getSize1_1()
            else -> ResumeTracker.getSize16_9()
        }
        val mainParams = getMainLayout().layoutParams as FrameLayout.LayoutParams
        val countDownParams = findCachedViewById(R.id.countDownTv).layoutParams as FrameLayout.LayoutParams
        val captureParams = findCachedViewById(R.id.captureLayout).layoutParams as FrameLayout.LayoutParams
        val height = ValueAnimator.ofInt(getMainLayout().height, ResumeTracker.getPreviewHeight(size))
        height.addUpdateListener(LayoutHeightUpdater(this, mainParams, countDownParams, captureParams))
        surfaceTopMargin = ResumeTracker.getPreviewTopMargin(size)
        val topMargin = ValueAnimator.ofInt(mainParams.topMargin, surfaceTopMargin)
        topMargin.addUpdateListener(LayoutTopMarginUpdater(this, mainParams, countDownParams, captureParams))
        val set = AnimatorSet()
        set.duration = 300
        set.playTogether(height, topMargin)
        set.start()
    }

    // Seconds to wait before a shot, from the timer the camera settings store (off, 3 s, 5 s, 7 s as 0 to 3)
    private fun waitSeconds(): Int = when (AppPreferences.getInt(KEY_TIME_SHOOTING, 0)) {
        1 -> 3
        2 -> 5
        3 -> 7
        else -> 0
    }

    private fun isPreviewEnabled(): Boolean = AppPreferences.getBoolean("SETTING_CAMERA_PREVIEW", false)

    fun selectFilter(index: Int) {
        applyFilterEffect(index)
    }

    fun applyFilterEffect(position: Int) {
        filterIndex = position
        recorderPresenter.setFilterIndex(position)
        mHomeFilterAdapter?.changeFocusIndex(position)
        val strip = findCachedViewById(R.id.filterRecyclerView) as FilterRecyclerView
        val count = (strip.adapter as FilterAdapter).realCount()
        if (count > 0) strip.scrollToItem(strip.currentPosition - strip.currentPosition % count + position, false)
    }

    fun applyOrientation(orientation: CameraOrientation) {
        val degree = -orientation.degree.toFloat()
        for (id in intArrayOf(R.id.iv_top_album_img, R.id.cardView, R.id.iv_top_more, R.id.iv_side_effect, R.id.iv_side_beauty, R.id.iv_side_filter)) {
            view?.findViewById<View>(id)?.animate()?.rotation(degree)?.setDuration(200)?.start()
        }
        currentOrientation = orientation
    }

    fun changeEffect(bean: EffectBean) = recorderPresenter.changeEffect(bean)

    fun changeEffectDetail(bean: EffectBean?, position: Int) = recorderPresenter.changeEffectDetail(bean, position)

    fun switchCamera(type: Int?) {
        if (type == null || (type == 1) != recorderPresenter.lastIsFrontCamera) {
            recorderPresenter.switchCamera()
        }
    }

    // The face models the recorder's face detection loads
    fun setFinderImgPaths(paths: List<String>) {
        recorderPresenter.faceDetectModelPaths = paths
    }

    fun capture() {
        if (getSelectMode() == SelectAdapter.SelectMode.modeTakePhoto) takePhoto() else startRecording()
    }

    fun takePhoto() {
        if (!recordListener.canRecord()) {
            return
        }
        val wait = waitSeconds()
        if (wait > 0) {
            mListener?.onCountDownStart()
            mTouchShooting.start(wait, RecordCountDownListener(this)) {
                capturing = true
                recorderPresenter.capture()
            }
            return
        }
        capturing = true
        recorderPresenter.capture()
    }

    // Touch-to-shoot in video mode, once the microphone is granted
    fun startTouchShooting() = startRecording()

    // The video button of the camera control
    fun startRecordVideo() = startRecording()

    // The label's button animation ended: the resting label shows again
    fun finishLabelAnimation(labelInfo: ViewAnimationState) {
        labelInfo.state = ViewAnimationState.STATE_SECOND
        labelInfo.firstView?.findViewById<View>(R.id.iv_guild_labe)?.visibility = View.VISIBLE
    }

    // The login screen has its face data: the collect frame closes over the preview
    fun onFaceDataCollected() {
        val top = findCachedViewById(R.id.fl_login_top)
        val bottom = findCachedViewById(R.id.fl_login_bottom)
        val closing = ValueAnimator.ofInt(0, SystemUtils.dpToPx(8f))
        closing.addUpdateListener(LoginCollectHeightUpdater(this, top.layoutParams, bottom.layoutParams))
        closing.addListener(CloseAnimationListener(this))
        closing.duration = 500
        closing.start()
    }

    fun startRecording() {
        if (recorderPresenter.isRecording()) {
            recorderPresenter.stopRecord()
            return
        }
        val wait = waitSeconds()
        if (wait > 0) {
            mListener?.onCountDownStart()
            mTouchShooting.start(wait, CountDownListener(this))
            return
        }
        // The sound is recorded too: the microphone is asked for before each segment
        PermissionType.MICROPHONE.setListener(PermissionType.PermissionResultListener { denied, _ ->
            if (!denied) recorderPresenter.startRecord(cameraPreview.textureView!!)
        }).addFragment(this)
    }

    // The segments are joined into one video, which is drawn again with the watermark when its setting is on
    fun saveRecord() {
        val merged = CameraDirs.getTempVideoPath() + File.separator + System.currentTimeMillis() + "_merge.mp4"
        MultiMergeManager.getInstance().startMerge(mRecordVideos.map { it.path }, merged, object : IMultiMergeListener {
            override fun onProgress(progress: Int) {}

            override fun onFinished() {
                activity?.runOnUiThread { onRecordMerged(merged) }
            }

            override fun onError(msg: String) {
                onRecordFail()
            }
        })
    }

    private fun onRecordMerged(path: String) {
        val helper = ProcessHelper(activity!!)
        if (AppPreferences.getBoolean(AppPreferences.WATER_MARK_KEY, true) && helper.init(path)) {
            helper.setProcessVideoListener(RecordWaterMarkListener(this, isPreviewEnabled(), path))
            helper.start(false)
            return
        }
        mRecordVideos.clear()
        mListener?.onRecordVideoOver(path, isPreviewEnabled())
    }

    // The filter list, read from the cache or the app's own files
    fun onRecordResourceLoaded(response: ResourceGetBean) {
        mFilterResource = response
        mHomeFilterAdapter?.initFilterData(response)
    }

    // The filter list as the server now has it
    fun onRecordResourceNet(response: ResourceGetBean?) {
        mFilterResource = response ?: mFilterResource
        mHomeFilterAdapter?.initFilterData(response)
    }

    // The interface icons: effect, beauty and filter buttons in the list's order
    fun onRecordResourceApplied(response: ResourceGetBean) {
        val buttons = intArrayOf(R.id.iv_side_effect, R.id.iv_side_beauty, R.id.iv_side_filter)
        val icons = response.data?.list ?: return
        for (i in 0 until Math.min(buttons.size, icons.size)) {
            view?.findViewById<TextView>(buttons[i])?.let { ImageLoader.display(context!!, icons[i].icon_2, it) }
        }
    }

    fun pausePreview() = recorderPresenter.pausePreview()

    fun resumePreview() = recorderPresenter.resumePreview()

    fun prepareVideoPreview() {
        recorderPresenter.pausePreview()
    }

    fun resetRecordState() {
        recording = false
        mRecordVideos.clear()
        view?.findViewById<RecordControlView>(R.id.recordControlView)?.reset()
        setTopControlsVisible(true)
        setBottomVisible(true)
    }

    fun resetCaptureState() {
        capturing = false
        recorderPresenter.captureResume()
    }

    fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(context)
            mProgressDialog!!.setCancelable(false)
        }
        mProgressDialog!!.show()
    }

    fun hideProgressDialog() {
        view?.post(RecordDismissDialogRunnable(this))
    }

    fun resetProgressDialog() {
        mProgressDialog = null
    }

    fun updateWatermarkProgress(progress: String) {
        mProgressDialog?.setMessage(progress)
    }

    fun handleFaceAdd() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 3000
                addUpdateListener(RecognizeBubbleUpdateListener(this@RecordFragment))
                addListener(ClearBubblesAnimatorListener(this@RecordFragment))
                start()
            }
        }
    }

    fun handleFaceRemove() {
        if (!isFaceDetected) {
            animator?.cancel()
            animator = null
            findCachedViewById(R.id.fl_container).visibility = View.GONE
        }
    }

    fun layoutFaceLabel(label: View, face: FaceParameter, topMargin: Int, widthDp: Int, heightDp: Int) {
        val params = label.layoutParams as FrameLayout.LayoutParams
        val width = SystemUtils.dpToPx(widthDp.toFloat())
        params.width = width
        params.height = SystemUtils.dpToPx(heightDp.toFloat())
        params.leftMargin = ((face.topLeft.x + face.topRight.x) / 2 * displayWidth).toInt() - width / 2
        params.topMargin = (face.topLeft.y * getSurfaceHeight()).toInt() + topMargin - params.height
        label.layoutParams = params
    }

    fun layoutLabelItem(face: FaceParameter, label: View, topMargin: Int) {
        val params = label.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = (face.topRight.x * displayWidth).toInt()
        params.topMargin = (face.topRight.y * getSurfaceHeight()).toInt() + topMargin
        label.layoutParams = params
        label.visibility = View.VISIBLE
    }

    fun startCaptureEndAnimation(bitmap: Bitmap) {
        val layout = findCachedViewById(R.id.captureLayout) as CardView
        val params = layout.layoutParams as FrameLayout.LayoutParams
        val scale = ValueAnimator.ofFloat(1f, 0.2f)
        scale.addUpdateListener(CaptureScaleUpdateListener(this))
        val margin = ValueAnimator.ofInt(params.topMargin, SystemUtils.dpToPx(10f))
        margin.addUpdateListener(CaptureTopMarginUpdateListener(this, params))
        val set = AnimatorSet()
        set.duration = 300
        set.playTogether(scale, margin)
        set.addListener(CaptureEndAnimationListener(this, scale, margin, set, bitmap))
        set.start()
    }

    override fun onPictureTaken(picture: MMCVInfo) {
        capturing = false
        mListener?.onTakePhotoOver(picture, isPreviewEnabled())
    }

    override fun onRecordStarted() {
        recording = true
        view?.findViewById<RecordControlView>(R.id.recordControlView)?.startRecordAnim()
    }

    override fun onRecordStopped() {
        recording = false
        activity?.runOnUiThread(ResumeRecordControlRunnable(this))
    }

    override fun onRecordSucceed(path: String) {
        recording = false
        recordVideoPath = path
        mRecordVideos.add(File(path))
        activity?.runOnUiThread(ResumeRecordControlRunnable(this))
        // A full ring (the maximum length) ends the recording
        if (recordComplete) {
            recordComplete = false
            activity?.runOnUiThread { saveRecord() }
        }
    }

    override fun onRecordFail() {
        recording = false
        activity?.runOnUiThread(RecordFailedRunnable(this))
        view?.post(RecordClearFilesRunnable(this))
    }

    override fun onOrientationChanged(orientation: CameraOrientation) {
        cameraOrientation = orientation
    }

    override fun onRecordStop() {
        recorderPresenter.stopRecord()
    }

    override fun onRecordComplete() {
        recordComplete = true
        onRecordStop()
    }

    override fun onRecordPrepared() {
        startRecording()
    }

    override fun onTakePhoto() {
        takePhoto()
    }

    override fun onRecordCanceled() {
        recorderPresenter.stopRecord()
        resetRecordState()
    }

    override fun onRemoveLast() {
        if (mRecordVideos.isNotEmpty()) {
            FileUtils.deleteRecursively(mRecordVideos.removeAt(mRecordVideos.size - 1))
        }
    }

    // The preview surface of the screen
    inner class Preview {
        val textureView: TextureView? get() = view?.findViewById(R.id.textureView)
    }

    // Counts down the seconds before a timed shot or recording
    inner class TouchShooting {
        private var timer: CountDownTimer? = null

        fun start(seconds: Int, listener: ICountDownTimer, then: (() -> Unit)? = null) {
            stop()
            timer = object : CountDownTimer(seconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) = listener.onTick(((millisUntilFinished + 999) / 1000).toString())
                override fun onFinish() {
                    timer = null
                    listener.onFinish()
                    then?.invoke()
                }
            }.start()
        }

        fun stop() {
            timer?.cancel()
            timer = null
        }

        fun isProcessing(): Boolean = timer != null
    }

    // What the controls of this screen may do right now
    private inner class RecordClickHandler : OnRecordClickListener {
        override fun canRecord(): Boolean = cameraReady && !capturing && mListener?.isPhotoEditing() != true

        override fun isPreviewBlocked(): Boolean = mListener?.isPhotoEditing() == true

        override fun onModeSelected(mode: Int) {
            mSelectAdapter?.selectMode = mode
        }

        override fun onRecordClick() {
            capture()
        }
    }

    companion object {
        private const val KEY_TIME_SHOOTING = "SETTING_TIME_SHOOTING"

        @JvmStatic
        var mThumbUrl: String? = null

        @JvmStatic
        fun getListener(fragment: RecordFragment): OnRecordClickListener? = fragment.recordListener

        @JvmStatic
        fun getPresenter(fragment: RecordFragment): RecorderPresenter = fragment.recorderPresenter

        @JvmStatic
        fun getPreviewStarting(fragment: RecordFragment): AtomicBoolean = fragment.previewStarting

        @JvmStatic
        fun getSelectAdapter(fragment: RecordFragment): SelectAdapter? = fragment.mSelectAdapter
    }
}

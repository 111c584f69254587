/*
 * Shows a recorded video in a dialog fragment, fitting a TextureView to the file's aspect ratio
 * and the camera orientation it was shot in, and plays it with an IjkVodMediaPlayer next to back,
 * share and save buttons. createView inflates the layout, releases any earlier player, sizes the
 * view from the file's metadata, then registers the orientation subscriber and the click and
 * surface-texture listeners. The helper listener and runnable classes reach back into the fragment
 * through the internal accessors at the end. setVideoPath and setFirstOrientation must be called
 * before the view is created, because layoutPlayer reads both there. isSaving keeps save jobs from
 * overlapping, and isShowing stops the fragment from being added or torn down twice.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.gui.fragment.BasePreviewFragment
import com.seltezo.hdcamera.foundation.gui.view.CXSaveButton
import com.seltezo.hdcamera.foundation.gui.view.SelectorImageView
import com.seltezo.hdcamera.foundation.util.MediaUriUtils
import com.seltezo.hdcamera.foundation.util.ResumeTracker
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.OnOrientationChangedListener.CameraOrientation
import tv.danmaku.ijk.media.momoplayer.IjkVodMediaPlayer
import java.io.File

class VideoPreviewFragment : BasePreviewFragment() {
    private var mRootView: View? = null
    private var mVideoPath: String? = null
    private var mPlayer: IjkVodMediaPlayer? = null
    private var isSaving: Boolean = false
    private val mWidth: Int = 1
    private val mHeight: Int = 0
    private var isShowing: Boolean = false
    private var mVideoWidth: String? = null
    private var mVideoHeight: String? = null
    private var mSurface: Surface? = null
    private var mFirstOrientation = CameraOrientation.CLOCK_0
    private var mCurOrientation = CameraOrientation.CLOCK_0
    private var mBeforeOrientation = CameraOrientation.CLOCK_0
    private var mListener: VideoPreviewListener? = null
    /**
     * Registered in initEvents and unregistered in dismiss.
     */
    private var mHomeOrientationSubscriber = OrientationChangedSubscriber(this)
    private val mSurfaceTextureListener = SurfaceTextureHandler(this)
    internal var handler = Handler(VideoPreviewHandler(this))
    override fun createView(): View {

        val root = LayoutInflater.from(context).inflate(R.layout.cax_video_preview_activity_layout, null)
        mRootView = root

        // mRootView has to be assigned before this call, because layoutPlayer dereferences it with
        // !!.
        reset()
        initEvents()

        return root
    }

    override fun onResume() {
        super.onResume()
        // The key listener goes on the dialog, so it is attached here, once the dialog fragment
        // has built its dialog, rather than in createView.
        dialog.setOnKeyListener(PreviewKeyListener(this))
    }

    private fun reset() {
        releasePlayer()

        layoutPlayer()

    }

    /**
     * Reuses the current player or creates one, then sends its output to the stored mSurface.
     * Listeners are attached before prepareAsync so the prepared and error callbacks cannot fire
     * before they exist. Playback is left to the prepared listener, since prepareAsync returns at
     * once.
     */
    private fun initPlayerSurface() {
        if (null == mPlayer) {
            mPlayer = IjkVodMediaPlayer()
        }
        mPlayer!!.setOnPreparedListener(PreparedShowListener(this))
        mPlayer!!.setOnErrorListener(ScreenErrorListener(this))
        mPlayer!!.setOnCompletionListener(LoopCompletionListener)
        mPlayer!!.setSurface(mSurface)
        mPlayer!!.setDataSource(mVideoPath)
        mPlayer!!.prepareAsync()
    }

    /**
     * Follows the same sequence as initPlayerSurface but renders into a SurfaceHolder through
     * setDisplay, with the replay variants of the prepared, error and completion listeners.
     */
    private fun initPlayer(holder: SurfaceHolder) {
        if (null == mPlayer) {
            mPlayer = IjkVodMediaPlayer()
        }
        mPlayer!!.setOnPreparedListener(PreparedReplayListener(this))
        mPlayer!!.setOnErrorListener(SurfaceErrorListener(this))
        mPlayer!!.setOnCompletionListener(LoopReplayCompletionListener)
        mPlayer!!.setDisplay(holder)
        mPlayer!!.setDataSource(mVideoPath)
        mPlayer!!.prepareAsync()
    }

    /**
     * Sizes the TextureView from the video's height/width ratio and turns it to match
     * mFirstOrientation, then writes the params back.
     */
    private fun layoutPlayer() {
        readVideoMetadata(mVideoPath)
        var params = mRootView!!.findViewById<TextureView>(R.id.surfaceView).layoutParams as ConstraintLayout.LayoutParams
        params.height = ResumeTracker.getPreviewHeight(AppConfig.ConfigHolder.currentConfig().previewRatio())
        params.width = SystemUtils.getScreenWidth()
        params.topMargin = ResumeTracker.getPreviewTopMargin(AppConfig.ConfigHolder.currentConfig().previewRatio())
        // If either dimension is missing, the ratio falls back to the view's own preview box, so
        // the landscape branch below is skipped unless that box is wider than it is tall.
        val vhR = if (mVideoHeight != null && mVideoWidth != null) java.lang.Float.parseFloat(mVideoHeight) / java.lang.Float.parseFloat(mVideoWidth) else params.height.toFloat() / params.width
        // Landscape video, for example 1920x1080, gives vhR = 0.5625. On a 1080-pixel-wide screen
        // the view becomes 1080x607.
        if (vhR < 1.0) {
            params.width = SystemUtils.getScreenWidth()
            params.height = (params.width * vhR).toInt()
        }
        when (mFirstOrientation) {
            CameraOrientation.CLOCK_0 -> {
                mRootView!!.findViewById<TextureView>(R.id.surfaceView)
                        .setRotation(0f)
            }
            CameraOrientation.CLOCK_9 -> {
                // Lays the view out unrotated at the video's proportions, for example 1920 wide by
                // 1080 tall. When it is rotated 90 degrees about its centre, it appears 1080 wide
                // and 1920 tall, and its visible top rises by (1920 - 1080) / 2 = 420. The margin
                // is increased by those 420 pixels so the visible top stays at the original
                // preview margin.
                params.height = SystemUtils.getScreenWidth()
                params.width = (params.height / vhR).toInt()
                params.topMargin = params.topMargin + (params.width - SystemUtils.getScreenWidth()) / 2
                mRootView!!.findViewById<TextureView>(R.id.surfaceView)
                        .setRotation(90f)
            }
            CameraOrientation.CLOCK_3 -> {
                // Uses the same geometry as CLOCK_9 but turns the view the other way.
                params.height = SystemUtils.getScreenWidth()
                params.width = (params.height / vhR).toInt()
                params.topMargin = params.topMargin + (params.width - SystemUtils.getScreenWidth()) / 2
                mRootView!!.findViewById<TextureView>(R.id.surfaceView)
                        .setRotation(-90f)
            }
            else -> {
            }
        }
        mRootView!!.findViewById<TextureView>(R.id.surfaceView).layoutParams = params
    }

    /**
     * Stores width and height as the raw strings that MediaMetadataRetriever returns. Any
     * exception, including the !! on a null path, is swallowed, which leaves the fields as they
     * were, so layoutPlayer falls back to the view's ratio when they are still null. The retriever
     * is released in finally on every path.
     */
    private fun readVideoMetadata(mVideoPath: String?) {
        var retriever = MediaMetadataRetriever()
        try {
            mVideoPath?.let {
                retriever.setDataSource(mVideoPath)
            }
            mVideoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            mVideoHeight = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val rotation = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
            val mUri = MediaUriUtils.getVideoUri(context, File(mVideoPath!!))
            MediaUriUtils.queryMedia(context, mUri)
        } catch (ex: Exception) {

        } finally {
            retriever.release()
        }
    }

    private fun initEvents() {
        mHomeOrientationSubscriber!!.register()
        // Each button's listener holds this fragment and calls back through the internal members
        // below.
        mRootView!!.findViewById<SelectorImageView>(R.id.backImage).setOnClickListener(DismissClickListener(this))
        mRootView!!.findViewById<SelectorImageView>(R.id.shareImage).setOnClickListener(ShareClickListener2(this))
        mRootView!!.findViewById<CXSaveButton>(R.id.saveButton).setOnClickListener(SaveVideoClickListener(this))
        mRootView!!.findViewById<TextureView>(R.id.surfaceView).setOnClickListener(PlayPauseClickListener(this))
        mRootView!!.findViewById<TextureView>(R.id.surfaceView).setSurfaceTextureListener(mSurfaceTextureListener)
    }

    private fun shareFile(mVideoPath: String?) {
        val shareFileUri = File(mVideoPath)
        var shareUri = Uri.EMPTY
        val share = Intent()
        shareUri = if (mVideoPath!!.endsWith(".mp4")) {
            share.type = "video/*"
            MediaUriUtils.getVideoUri(activity, shareFileUri)
        } else {
            share.type = "image/*"
            MediaUriUtils.getImageUri(activity, shareFileUri)
        }
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_STREAM, shareUri)
        startActivity(Intent.createChooser(share, "分享视频"))
    }

    /**
     * Once isSaving is set, it goes back to false only through setSaving, so until that is called
     * every later save request returns without doing anything.
     */
    fun saveVideoToGallery() {
        if (isSaving) {
            return
        }
        isSaving = true
        ThreadPools.rightNowExecutor.execute(VideoSaveRunnable(this))
    }

    private fun saveVideoToGalleryInBackground() {
        if (isSaving) {
            return
        }
        isSaving = true
        ThreadPools.rightNowExecutor.execute(SaveVideoRunnable(this))
    }

    /**
     * isShowing is set even when manager is null and nothing is added, which blocks later calls to
     * show until dismiss runs. commitAllowingStateLoss lets the add go through after the host has
     * saved its state.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        if (isShowing) {
            return
        }
        isShowing = true
        val transaction: FragmentTransaction?
        if (manager != null) {
            transaction = manager.beginTransaction()
        } else {
            transaction = null
        }
        transaction?.add(this, tag)
        transaction?.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // The subscriber is unregistered before the isShowing check, so it is detached even when
        // the fragment is not marked as showing.
        if (mHomeOrientationSubscriber!!.isRegistered()) {
            mHomeOrientationSubscriber!!.unregister()
        }
        if (!isShowing) {
            return
        }
        isShowing = false
        showBottomLayout(false)
        releasePlayer()
        // Player and buttons are torn down first, then the fragment is dismissed, and only after
        // that is the outside listener told.
        super.dismiss()


        mListener?.let {
            it.dismiss()
        }
    }

    fun setListener(listener: VideoPreviewListener) {
        this.mListener = listener
    }

    fun setVideoPath(mVideoPath: String) {
        this.mVideoPath = mVideoPath
    }

    /**
     * stop is called only while playing, and then the player is released. Setting mPlayer to null
     * makes the next initPlayer or initPlayerSurface build a fresh player rather than reuse a
     * released one.
     */
    internal fun releasePlayer() {
        if (null == mPlayer) {
            return
        }
        if (mPlayer!!.isPlaying) {
            mPlayer!!.stop()
        }
        mPlayer!!.release()
        mPlayer = null
    }

    /**
     * Shown buttons are brought to the front so they draw above the TextureView. Hiding uses
     * INVISIBLE, which keeps their layout space so the constraints around them do not move.
     */
    internal fun showBottomLayout(show: Boolean) {
        if (show) {
            mRootView!!.findViewById<SelectorImageView>(R.id.backImage).visibility = View.VISIBLE
            mRootView!!.findViewById<SelectorImageView>(R.id.backImage).bringToFront()
            mRootView!!.findViewById<SelectorImageView>(R.id.shareImage).visibility = View.VISIBLE
            mRootView!!.findViewById<SelectorImageView>(R.id.shareImage).bringToFront()
            mRootView!!.findViewById<CXSaveButton>(R.id.saveButton).visibility = View.VISIBLE
            mRootView!!.findViewById<CXSaveButton>(R.id.saveButton).bringToFront()
        } else {
            mRootView!!.findViewById<SelectorImageView>(R.id.backImage).visibility = View.INVISIBLE
            mRootView!!.findViewById<SelectorImageView>(R.id.shareImage).visibility = View.INVISIBLE
            mRootView!!.findViewById<CXSaveButton>(R.id.saveButton).visibility = View.INVISIBLE
        }
    }

    fun setFirstOrientation(orientation: CameraOrientation) {
        mFirstOrientation = orientation
    }

    fun setCurOrientation(orientation: CameraOrientation) {
        mCurOrientation = orientation
    }

    /**
     * Animates to the absolute rotation and scale over 300 ms, sizing the view so its rotated
     * width matches its unrotated size.
     */
    private fun rotatePreview(rotation: Float) {

        var params = mRootView!!.findViewById<TextureView>(R.id.surfaceView).layoutParams as ConstraintLayout.LayoutParams


        var vScaleValue: PropertyValuesHolder? = null
        var hScaleValue: PropertyValuesHolder? = null
        var rotationValue: PropertyValuesHolder? = null

        // Scale the preview so that it still fits the screen after the rotation
        when (mFirstOrientation) {
            CameraOrientation.CLOCK_0 -> {
                // In portrait-shot layout, turning a 1080x607 view by 90 degrees uses scale 1080 /
                // 607 ≈ 1.78, so its visible width of 607 × 1.78 fills the 1080-pixel screen.
                // Turning it back to 0 restores scale 1.
                val scale = if (rotation != 0f) (params.width.toFloat() / params.height) else 1f
                hScaleValue = PropertyValuesHolder.ofFloat("scaleX", scale)
                vScaleValue = PropertyValuesHolder.ofFloat("scaleY", scale)
                rotationValue = PropertyValuesHolder.ofFloat("rotation", rotation)
            }
            CameraOrientation.CLOCK_9 -> {
                // The CLOCK_9 layout is already turned by the layout pass. Animating to 0 degrees
                // shrinks it by the short side over the long side, for example 1080 / 1920 =
                // 0.5625 for a 1920x1080 view, so the upright video is 1080 wide.
                val scale = if (rotation == 0f) (if (params.width > params.height) params.height.toFloat() / params.width else params.width.toFloat() / params.height) else 1f
                hScaleValue = PropertyValuesHolder.ofFloat("scaleX", scale)
                vScaleValue = PropertyValuesHolder.ofFloat("scaleY", scale)
                rotationValue = PropertyValuesHolder.ofFloat("rotation", rotation)
            }
            CameraOrientation.CLOCK_3 -> {
                val scale = if (rotation == 0f) (if (params.width > params.height) params.height.toFloat() / params.width else params.width.toFloat() / params.height) else 1f
                hScaleValue = PropertyValuesHolder.ofFloat("scaleX", scale)
                vScaleValue = PropertyValuesHolder.ofFloat("scaleY", scale)
                rotationValue = PropertyValuesHolder.ofFloat("rotation", rotation)
            }
            else -> {
            }
        }
        val animator = ObjectAnimator.ofPropertyValuesHolder(mRootView!!.findViewById<TextureView>(R.id.surfaceView), hScaleValue, vScaleValue, rotationValue)
        val set = AnimatorSet()
        set.play(animator)
        set.duration = 300L
        set.start()
    }



    /**
     * Accessors for the helper listener and runnable classes, which cannot reach the private
     * fields.
     */
    internal val rootView get() = mRootView
    internal val player get() = mPlayer
    internal val videoPath get() = mVideoPath
    internal val width get() = mWidth
    internal val height get() = mHeight
    internal var surface
        get() = mSurface
        set(value) {
            mSurface = value
        }

    internal fun getFirstOrientation() = mFirstOrientation

    internal fun setBeforeOrientation(orientation: CameraOrientation) {
        mBeforeOrientation = orientation
    }

    /**
     * Lets outside handlers, such as the orientation subscriber, start the rotation animation.
     */
    internal fun startRotationAnim(rotation: Float) = rotatePreview(rotation)

    internal fun setSaving(saving: Boolean) {
        isSaving = saving
    }

    internal fun saveVideoToGalleryBackground() = saveVideoToGalleryInBackground()

    /**
     * Rebuilds the player on whatever surface was last stored through the surface property.
     */
    internal fun resetPlayer() = initPlayerSurface()

    internal fun shareVideo() = shareFile(mVideoPath)
}


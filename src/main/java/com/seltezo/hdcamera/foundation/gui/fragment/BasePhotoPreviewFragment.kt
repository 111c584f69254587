/*
 * Base fragment, shown as a dialog, that displays a captured-photo preview over a full-width
 * texture view, with a horizontally snapping strip of thumbnails and a bottom bar of back, edit
 * and save controls. createView inflates the layout and then runs initViews, initEvents and
 * initData in that order, so subclasses overriding these hooks find the views and adapter already
 * built when events are wired. An orientation subscriber is registered while events are wired and
 * unregistered in dismiss, and startRotationAnim turns the preview and its selection overlay
 * together. isShowing stops show from adding the dialog twice, and a per-id view cache backs
 * findViewById until the view is destroyed.
 */
package com.seltezo.hdcamera.foundation.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.gui.view.CXSaveButton
import com.seltezo.hdcamera.foundation.gui.view.LifeControlTextureView
import com.seltezo.hdcamera.foundation.gui.view.SelectorImageView
import com.seltezo.hdcamera.foundation.util.CaptureMode
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.view.adapter.MultiPhotoPreviewAdapter
import com.seltezo.hdcamera.foundation.dispatch.event.HomeOrientationChangedSubscriber
import com.seltezo.hdcamera.media.OnOrientationChangedListener
import java.util.HashMap

abstract class BasePhotoPreviewFragment : BasePreviewFragment() {

    internal var mRootView: View? = null
    internal var mMultiPhotoAdapter: MultiPhotoPreviewAdapter? = null
    internal var mLinearSnapHelper: LinearSnapHelper? = null
    var isShowing: Boolean = false
    var isPictureSaving: Boolean = false
    protected lateinit var mSurfaceView: LifeControlTextureView

    /**
     * Width of one thumbnail in the horizontal strip, converted from 270dp to pixels.
     */
    internal var mMultiItemWidth = SystemUtils.dpToPx(270f)
    /**
     * Side margin that centres one item of mMultiItemWidth on screen: for a 1080px screen and an
     * 810px item (270dp at density 3) it is (1080 - 810) / 2 = 135. It is computed once, when the
     * fragment is constructed.
     */
    protected var mMarginLarge = (SystemUtils.getScreenWidth() - mMultiItemWidth) / 2
    internal var mMarginNormal = SystemUtils.dpToPx(7.5f)


    /**
     * Built with this fragment as its target; it starts listening only in initEvents and stops in
     * dismiss.
     */
    protected var mHomeOrientationChangedSubscriber: HomeOrientationChangedSubscriber = OrientationChangedSubscriber(this)
    internal var mBeforeOrientation: OnOrientationChangedListener.CameraOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0
    internal var mCurOrientation: OnOrientationChangedListener.CameraOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0
    /**
     * Orientation the rotation animation measures from; startRotationAnim picks its scale and
     * angle offset from this value, and all three orientation fields start at CLOCK_0.
     */
    internal var mFirstOrientation: OnOrientationChangedListener.CameraOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0

    /**
     * Animates the preview and the selection overlay to the given rotation over 300 ms with the
     * same scale and rotation targets, so the overlay stays on the picture. Each holder has a
     * single value, so the animators run from the views' current scale and rotation to that
     * target.
     */
    internal open fun startRotationAnim(degree: Float) {
        var previewX: PropertyValuesHolder? = null
        var previewY: PropertyValuesHolder? = null
        var previewRotation: PropertyValuesHolder? = null

        // width / height is the preview's aspect; a 1080x1440 preview gives 0.75, which shrinks
        // the turned preview so its 1440px side becomes 1080px, the screen width.
        val layoutParams = mSurfaceView!!.getLayoutParams() as ConstraintLayout.LayoutParams
        // Sideways rotations scale the preview by its aspect ratio so it still fills the screen
        when (mFirstOrientation) {
            // degree 0 restores scale 1; any other degree shrinks by width / height and rotates to
            // exactly degree.
            OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> {
                previewX = PropertyValuesHolder.ofFloat("scaleX", if (degree == 0f) 1f else (layoutParams.width.toFloat() / layoutParams.height))
                previewY = PropertyValuesHolder.ofFloat("scaleY", if (degree == 0f) 1f else (layoutParams.width.toFloat() / layoutParams.height))
                previewRotation = PropertyValuesHolder.ofFloat("rotation", degree)
            }
            // The angle is offset by -90 and the scale cases are swapped relative to CLOCK_0:
            // degree 0 shrinks by width / height, while degree 90 gives rotation 0 at scale 1.
            OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> {
                previewX = PropertyValuesHolder.ofFloat("scaleX", if (degree == 0f) (layoutParams.width.toFloat() / layoutParams.height) else 1f)
                previewY = PropertyValuesHolder.ofFloat("scaleY", if (degree == 0f) (layoutParams.width.toFloat() / layoutParams.height) else 1f)
                previewRotation = PropertyValuesHolder.ofFloat("rotation", degree - 90)
            }
            // Mirror of CLOCK_9 with a +90 offset; degree -90 gives rotation 0 at scale 1.
            OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> {
                previewX = PropertyValuesHolder.ofFloat("scaleX", if (degree == 0f) (layoutParams.width.toFloat() / layoutParams.height) else 1f)
                previewY = PropertyValuesHolder.ofFloat("scaleY", if (degree == 0f) (layoutParams.width.toFloat() / layoutParams.height) else 1f)
                previewRotation = PropertyValuesHolder.ofFloat("rotation", degree + 90)
            }
            else -> {
            }
        }


        val animatorSet = AnimatorSet()
        val preAnim = ObjectAnimator.ofPropertyValuesHolder(mSurfaceView, previewX, previewY, previewRotation)
        val userAnim = ObjectAnimator.ofPropertyValuesHolder(mRootView!!.findViewById<View>(R.id.userSelectView), previewX, previewY, previewRotation)
        // play().with() starts both animators at the same moment so the two views stay aligned
        // throughout the turn.
        animatorSet.play(preAnim).with(userAnim)
        animatorSet.duration = 300
        animatorSet.start()
    }


    override fun createView(): View {
        // Inflated without a parent, so the XML root's layout params are not applied. The hooks
        // run in this order because initEvents dereferences the adapter that initViews creates.
        mRootView = LayoutInflater.from(context).inflate(R.layout.cax_photo_fragment_layout, null)
        initViews()
        initEvents()
        initData()
        return mRootView!!
    }

    protected open fun initViews() {
        // The preview and the user selection overlay get the same size and top margin from the
        // configured preview ratio, so the overlay sits exactly over the picture.
        mSurfaceView = mRootView!!.findViewById(R.id.photoImg)
        val previewViewLayoutParams: ConstraintLayout.LayoutParams = mSurfaceView.getLayoutParams() as ConstraintLayout.LayoutParams
        previewViewLayoutParams.height = CaptureMode.ResumeTracker.getPreviewHeight(AppConfig.ConfigHolder.getCameraConfig().getPreviewRatio())
        previewViewLayoutParams.width = SystemUtils.getScreenWidth()
        previewViewLayoutParams.topMargin = CaptureMode.ResumeTracker.getPreviewTopMargin(AppConfig.ConfigHolder.getCameraConfig().getPreviewRatio())
        mSurfaceView.setLayoutParams(previewViewLayoutParams)


        val selectViewLayoutPrarams: ConstraintLayout.LayoutParams = mRootView!!.findViewById<View>(R.id.userSelectView).layoutParams as ConstraintLayout.LayoutParams
        selectViewLayoutPrarams.height = CaptureMode.ResumeTracker.getPreviewHeight(AppConfig.ConfigHolder.getCameraConfig().getPreviewRatio())
        selectViewLayoutPrarams.width = SystemUtils.getScreenWidth()
        selectViewLayoutPrarams.topMargin = CaptureMode.ResumeTracker.getPreviewTopMargin(AppConfig.ConfigHolder.getCameraConfig().getPreviewRatio())
        mRootView!!.findViewById<View>(R.id.userSelectView).setLayoutParams(selectViewLayoutPrarams)

        val shareLayoutParams: ConstraintLayout.LayoutParams = mRootView!!.findViewById<SelectorImageView>(R.id.shareImage).layoutParams as ConstraintLayout.LayoutParams
        // The status bar height is added to the margin from the XML; this runs once per inflation,
        // so the offset does not build up.
        shareLayoutParams.topMargin += SystemUtils.getStatusBarHeight()
        mRootView!!.findViewById<SelectorImageView>(R.id.shareImage).setLayoutParams(shareLayoutParams)

        // Horizontal thumbnail list; the LinearSnapHelper attached below settles the item nearest
        // the centre into the middle after a scroll.
        mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).addItemDecoration(PreviewItemDecoration(this))
        mMultiPhotoAdapter = MultiPhotoPreviewAdapter(mRootView!!.findViewById<RecyclerView>(R.id.multiImageView))
        mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).setAdapter(mMultiPhotoAdapter)


        mLinearSnapHelper = LinearSnapHelper()
        mLinearSnapHelper!!.attachToRecyclerView(mRootView!!.findViewById<RecyclerView>(R.id.multiImageView))
    }

    protected open fun initEvents() {
        // Pairs with the unregister call in dismiss.
        mHomeOrientationChangedSubscriber.register()

        mSurfaceView.setOnClickListener(PreviewTouchListener)
        mRootView!!.findViewById<SelectorImageView>(R.id.backImage).setOnClickListener(BackClickListener(this))

        mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).addOnScrollListener(PreviewScrollListener(this))
        mMultiPhotoAdapter!!.setOnItemSelectListener(PreviewItemSelectListener(this))
    }

    /**
     * Empty hook that runs last in createView, after the views and listeners exist.
     */
    protected open fun initData() {
    }

    /**
     * INVISIBLE rather than GONE keeps the controls' space in the layout, so the other constrained
     * views do not shift while these are hidden.
     */
    protected open fun showBottomView(show: Boolean) {
        if (show) {
            mRootView!!.findViewById<SelectorImageView>(R.id.backImage).visibility = View.VISIBLE
            mRootView!!.findViewById<TextView>(R.id.backImageTip).visibility = View.VISIBLE
            mRootView!!.findViewById<CXSaveButton>(R.id.saveButton).visibility = View.VISIBLE
            mRootView!!.findViewById<SelectorImageView>(R.id.editImage).visibility = View.VISIBLE
            mRootView!!.findViewById<TextView>(R.id.editImageTip).visibility = View.VISIBLE
            mRootView!!.findViewById<TextView>(R.id.saveImageTip).visibility = View.VISIBLE
        } else {
            mRootView!!.findViewById<SelectorImageView>(R.id.backImage).visibility = View.INVISIBLE
            mRootView!!.findViewById<TextView>(R.id.backImageTip).visibility = View.INVISIBLE
            mRootView!!.findViewById<CXSaveButton>(R.id.saveButton).visibility = View.INVISIBLE
            mRootView!!.findViewById<SelectorImageView>(R.id.editImage).visibility = View.INVISIBLE
            mRootView!!.findViewById<TextView>(R.id.editImageTip).visibility = View.INVISIBLE
            mRootView!!.findViewById<TextView>(R.id.saveImageTip).visibility = View.INVISIBLE
        }

    }

    override fun onResume() {
        super.onResume()
        // setOnKeyListener replaces any earlier listener, so repeated resumes leave a single
        // PreviewKeyListener on the dialog.
        dialog.setOnKeyListener(PreviewKeyListener(this))
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // A second show while the first is still up returns without adding another dialog;
        // isShowing is cleared only in dismiss.
        if (isShowing) {
            return
        }
        isShowing = true
        super.show(manager, tag)
    }


    override fun dismiss() {
        // Unregistering first stops orientation callbacks from reaching a fragment that is being
        // dismissed.
        mHomeOrientationChangedSubscriber.unregister()
        isShowing = false
        super.dismiss()
    }


    // loading
    protected fun showLoading() {
        // The ?. calls make this do nothing before the root view exists; the save button stays
        // disabled for as long as the spinner shows.
        mRootView?.apply {
            findViewById<ProgressBar>(R.id.loading)?.visibility = View.VISIBLE
        }
        mRootView?.apply {
            findViewById<CXSaveButton>(R.id.saveButton)?.enable(false)
        }

    }

    /**
     * Reverses showLoading: hides the spinner and enables the save button again.
     */
    internal fun hideLoading() {
        mRootView?.apply {
            findViewById<ProgressBar>(R.id.loading)?.visibility = View.INVISIBLE
        }
        mRootView?.apply {
            findViewById<CXSaveButton>(R.id.saveButton)?.enable(true)
        }
    }

    /**
     * Created on first lookup; maps a view id to the view found for it until clearViewCache runs.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks views up in the fragment's view and caches them by id
    override fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id missing from the layout is searched again on
        // every call.
        var view: View? = viewCache!![id]
        if (view == null) {
            // Without a fragment view nothing is cached and null is returned, so lookups before
            // the view exists or after it is destroyed yield null.
            view = this.view
            if (view == null) return null
            view = view.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Removes every cached view but keeps the map for later lookups.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is destroyed so entries from the old hierarchy are not returned
        // after the view is created again.
        clearViewCache()
    }
}

/*
 * Shows a horizontal gallery of camera effects and keeps the app's effect state, photo/video mode
 * and camera choice in step with the focused item. When the gallery settles on an item, the
 * selection callback set up in initEvents normalizes the position and calls changeEffect,
 * changeDetailEffectUi and setItemBackground in turn. changeEffect records the bean and the global
 * effect id, while the name label and listener are only updated while isShowing is true. show()
 * and dismiss() open and close the panel, and setEffectData must come before the views are built
 * because the adapter is created from that data. The mode subscriber is registered in initEvents
 * and unregistered in onDetach.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.PhotoVideoModeChangedEvent
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.gui.fragment.BaseFragment
import com.seltezo.hdcamera.foundation.gui.fragment.IFragmentBackListener
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.style.EffectType
import com.seltezo.hdcamera.gui.view.adapter.DetailEffectAdapter
import com.seltezo.hdcamera.gui.view.adapter.EffectAdapter
import com.seltezo.hdcamera.gui.view.adapter.EffectBean
import com.seltezo.hdcamera.gui.view.adapter.EffectViewHolder
import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar
import com.seltezo.hdcamera.gui.view.effect.GalleryLayoutManager
import com.seltezo.hdcamera.gui.view.effect.GalleryScaleTransformer
import com.seltezo.hdcamera.media.MediaConstants
import kotlinx.android.synthetic.main.effect_fragment_layout.*
import java.io.File

class EffectFragment : BaseFragment(), IFragmentBackListener {
    /**
     * Pressing back closes the effect panel through the same path as dismiss().
     */
    override fun onBack() {
        dismiss()
    }

    /**
     * Reads the video flag of the focused bean's extension data; a bean without extension data
     * counts as supporting video.
     */
    fun isSupportVideo(): Boolean {
        val bean = mAdapter?.getEffectBean(mAdapter?.focusIndex!!)
        return if (bean?.extBean != null) {
            bean?.extBean?.isVideo_support!!
        } else {
            true
        }
    }


    internal var mAdapter: EffectAdapter? = null
    private var layoutManager: GalleryLayoutManager? = null
    internal var mListener: IEffectFragmentListener? = null
    private var mSnapHelper: LinearSnapHelper? = null
    /**
     * Only show() and dismiss() change this flag, and changeEffect skips its label and listener
     * updates while it is false.
     */
    var isShowing = false
        private set
    private var mEffectResourceGetBean: ResourceGetBean? = null
    internal var mCurrentEffectBean: EffectBean? = null
    internal var mDetailEffectAdapter: DetailEffectAdapter? = null
    /**
     * Index into the adapter list, kept in 0 until the list size by the selection callback.
     */
    internal var mCurrentPos = 0

    // A video-capable effect shows its item at mode 1, a photo-only one at mode 0
    internal fun updateMode(mode: Boolean) = scaleViewForMode(if (mode) 1 else 0)

    /**
     * Finds the focused item through its stable id and scales it about its centre: mode 0 gives
     * 16/9 (about 1.778), mode 1 gives 1.1777778, and both clear the item background. Any other
     * mode, or an item that is not currently bound, leaves the view unchanged.
     */
    private fun scaleViewForMode(mode: Int) {
        // findViewHolderForItemId depends on the adapter having stable ids, which initRecyclerView
        // turns on.
        val viewHolder = recyclerView?.findViewHolderForItemId(mAdapter?.getItemId(mAdapter?.focusIndex!!)!!)
        val view = viewHolder?.itemView
        when (mode) {
            0 -> {
                if (view != null) view.pivotX = view.width / 2f
                if (view != null) view.pivotY = view.height / 2f
                view?.scaleX = 16 / 9f
                view?.scaleY = 16 / 9f
                view?.let {
                    //remove background
                    val viewHolderr = recyclerView?.getChildViewHolder(view) as EffectViewHolder
                    viewHolderr?.itemView?.findViewById<FrameLayout>(R.id.effectItemLayout)?.background = null
                }
            }

            1 -> {
                if (view != null) view.pivotX = view.width / 2f
                if (view != null) view.pivotY = view.height / 2f
                view?.scaleX = 1.1777778f
                view?.scaleY = 1.1777778f
                view?.let {
                    val viewHolderr = recyclerView?.getChildViewHolder(view) as EffectViewHolder
                    viewHolderr?.itemView?.findViewById<FrameLayout>(R.id.effectItemLayout)?.background = null
                }
            }

            else -> {
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.effect_fragment_layout
    }

    override fun initEvents() {
        PhotoVideoModeChangedSubscriber.register()
        // The pivot position can fall outside the list, so it is wrapped into range: with 5 items,
        // pivot -2 gives (-2 + 50000) % 5 = 3 and pivot 7 gives 2.
        layoutManager?.setOnItemSelectedListener { recyclerView, _, _, _ ->
            mCurrentPos = (layoutManager!!.pivotItemPosition + 10000 * mAdapter!!.mList.size) % mAdapter!!.mList.size
            val effectBean = mAdapter?.getEffectBean(mCurrentPos)
            effectBean?.let {
                changeEffect(effectBean)
                changeDetailEffectUi(effectBean)
            }

            // The position is checked against the item count before the items are restyled and the photo/video mode follows the effect.
            if (mCurrentPos in 0 until recyclerView!!.adapter!!.itemCount) {
                setItemBackground(effectBean!!, mCurrentPos, recyclerView)
            }

            alphaAnim()

        }
        // Tapping the item that is already centred starts capture or recording, and tapping any
        // other item scrolls it to the centre, which then fires the selection callback above.
        mAdapter?.setListener { position ->
            alphaAnim()
            if (position == mCurrentPos) {
                mListener?.captureOrRecord()
            } else {
                layoutManager?.smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
            }
        }
        // Only CharSequence payloads are handled; the config is reset before the new option is
        // selected, so one option stays selected.
        mDetailEffectAdapter?.setOnItemClickListener { `object`, position ->
            if (`object` is CharSequence) {
                mCurrentEffectBean!!.getConfig(mCurrentEffectBean!!.effectId).reset()
                val selectStr = `object` as CharSequence
                mCurrentEffectBean!!.getConfig(mCurrentEffectBean!!.effectId).setSelect(selectStr.toString())
                mListener?.changeEffectDetail(mCurrentEffectBean!!, position)
            }
        }

        val seekBar = customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar)
        seekBar.setOnProgressChangedListener(object : DokiSeekBar.SimpleProgressChangedListener() {
            //监听拖动进度
            override fun onProgressChanged(progress: Float) {
                // Progress is divided by 100, so a progress of 50 sets an intensity of 0.5.
                AppConfig.ConfigHolder.instance.seekBarConfig.setIntensity(progress / 100)
            }

        })
    }

    /**
     * Fades the effect name label from opaque to transparent over 2000 ms, then sets alpha back to
     * 1 when the fade ends, so the label reappears at full opacity. Each call starts a new
     * animator.
     */
    private fun alphaAnim() {
        val animator = ObjectAnimator.ofFloat(effectNickNameTv, "alpha", 1f, 0f)
        animator.duration = 2000
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                effectNickNameTv?.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }


    /**
     * Passes the camera position on to the listener unchanged, null included; nothing happens
     * without a listener.
     */
    internal fun switchCamera(cameraPosition: Int?) {
        if (mListener != null) {
            mListener!!.switchCamera(cameraPosition)
        }
    }

    /**
     * Posts the photo/video mode first (a photo-only effect posts false), then clears the
     * background of the item at position and gives every other bound item the default background
     * drawable. Items that are not bound are skipped.
     */
    internal fun setItemBackground(effectBean: EffectBean, position: Int, recyclerView: RecyclerView?) {
        // 同步拍照/录制模式
        EventPoster.postEvent(PhotoVideoModeChangedEvent(!effectBean.isPhotoOnly))
        for (i in 0 until mAdapter?.itemCount!!) {
            //获取子控件的holder
            val viewHolder = recyclerView?.findViewHolderForItemId(mAdapter?.getItemId(i)!!)
            viewHolder?.let {
                //选中位置和点击位置相等，修改背景色
                if (i == position) {
                    it.itemView?.findViewById<FrameLayout>(R.id.effectItemLayout)?.background = null
                } else {
                    it.itemView?.findViewById<FrameLayout>(R.id.effectItemLayout)?.background = resources?.getDrawable(R.drawable.cax_effect_item_background)
                }
            }
        }
    }

    internal fun changeDetailEffectUi(effectBean: EffectBean?) {

        // Both detail controls are hidden first, so an effect with no plugins, or with an
        // unrecognized plugin type, shows neither.
        effectDetailRecyclerView.visibility = View.GONE
        customLinearLayout.visibility = View.GONE

        effectBean?.extBean?.pluggins?.let {
            if (it.size > 0) {
                // Only the first plugin is considered.
                val plugginsBean = it[0]
                if (plugginsBean.type.equals(PLUGIN_TYPE_COLLECTION)) {
                    // The option list appears only when there is more than one option to choose
                    // from.
                    if (plugginsBean.options.size > 1) {
                        effectDetailRecyclerView.visibility = View.VISIBLE
                        val effectPath = getEffectPath(effectBean.id, effectBean.version)
                        mDetailEffectAdapter?.setOptions(effectPath, plugginsBean.options)
                    }
                } else if (plugginsBean.type.equals(PLUGIN_TYPE_SLIDE)) {
                    customLinearLayout.findViewById<TextView>(R.id.tv_progress).visibility = View.GONE
                    customLinearLayout.visibility = View.VISIBLE
                    val defaultValue = plugginsBean.defaultValue
                    val minimum = plugginsBean.minimum
                    val maximum = plugginsBean.maximum
                    // Maps the default value onto 0 to 100: a default equal to the minimum gives 0
                    // and one equal to the maximum gives 100. The same value divided by 100
                    // becomes the initial intensity.
                    val value = (((defaultValue - minimum) / (maximum - minimum)).times(100))
                    customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).setProgress(value)
                    AppConfig.ConfigHolder.instance.seekBarConfig.setIntensity(value / 100)
                }
            }
        }
    }

    /**
     * Converts 77.5 dp into pixels once, when the fragment is constructed.
     */
    private var mDistanceTwoItem = SystemUtils.dpToPx(77.5f)

    private fun layoutItem(mSumDx: Int) {
        val distanceTwoItem = mDistanceTwoItem
    }


    /**
     * Both recycler views are set up before initEvents attaches listeners to the gallery layout
     * manager and the adapters.
     */
    override fun initViews() {
        initRecyclerView()
        initDetailRecyclerView()
        initCustomSeekbar()
    }

    private fun initCustomSeekbar() {
        val seekBar = customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar)
        seekBar.configBuilder
                .min(0f)
                .build()
    }

    private fun initDetailRecyclerView() {
        effectDetailRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mDetailEffectAdapter = DetailEffectAdapter(activity!!)
        effectDetailRecyclerView.adapter = mDetailEffectAdapter
        effectDetailRecyclerView.addItemDecoration(DetailItemSpacingDecoration())
    }

    private fun initRecyclerView() {
        layoutManager = GalleryLayoutManager(LinearLayoutManager.HORIZONTAL)
        // Attaches the gallery layout manager with non-circular scrolling and a scale transformer
        // for the items.
        layoutManager?.attachToRecyclerView(recyclerView, 0)
        layoutManager?.setOnItemClickListener(GalleryScaleTransformer())
        layoutManager?.setCircular(false)
        recyclerView.itemAnimator = null
        recyclerView.onFlingListener = null
        // The adapter is built from whatever mEffectResourceGetBean holds at this point.
        mAdapter = EffectAdapter(activity!!, recyclerView, mEffectResourceGetBean)
        // Stable ids let scaleViewForMode and setItemBackground find bound views by item id.
        mAdapter?.setHasStableIds(true)
        recyclerView.adapter = mAdapter
    }

    /**
     * The bean and the global effect id are stored even while the panel is hidden; only the label
     * and listener updates depend on isShowing.
     */
    internal fun changeEffect(effectBean: EffectBean) {
        mCurrentEffectBean = effectBean
        AppConfig.EffectConfigHolder.instance.getEffectConfig().setEffectId(effectBean.effectId)
        if (!isShowing) {
            return
        }
        effectNickNameTv.text = effectBean.name
        if (mListener != null) {
            mListener!!.changeEffect(effectBean)
        }
    }

    fun show() {
        isShowing = true
        layoutManager?.scrollToPosition(0)
        // The bean is read before the list is loaded below, so when the list starts empty it can
        // be null; then only the detail controls are hidden.
        var effectBean = mAdapter!!.getEffectBean(layoutManager?.currentPosition!!)
        mAdapter?.focusIndex = 0
        if (mAdapter?.mList?.size == 0) {
            mAdapter?.initData(mEffectResourceGetBean)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        if (effectBean == null) {
            effectDetailRecyclerView.visibility = View.GONE
            customLinearLayout.visibility = View.GONE
        }
        if (effectBean != null) {
            changeEffect(effectBean)
            // Scales the focused item using the effect mode held in the global effect config.
            scaleViewForMode(AppConfig.EffectConfigHolder.instance.getEffectConfig().getEffectMode())
            // 同步拍照/录制模式
            EventPoster.postEvent(PhotoVideoModeChangedEvent(!effectBean.isPhotoOnly))
            changeDetailEffectUi(effectBean)
            val cameraPosition = effectBean.extBean?.camera_position
            switchCamera(cameraPosition)
            alphaAnim()
        }
    }

    fun dismiss() {
        isShowing = false

        // The effect id is cleared, and the listener receives a placeholder bean with the default
        // effect type and empty strings.
        AppConfig.EffectConfigHolder.instance.getEffectConfig().setEffectId("")
        var effect = EffectBean(null,
                "",
                "",
                EffectType.getDefault(),
                "",
                0,
                null,
                false,
                null)
        mListener?.changeEffect(effect)
        mListener?.onDismiss()
        // 拍照/录制模式切换同步
        EventPoster.postEvent(PhotoVideoModeChangedEvent(true))
        // Switches the camera to position 0 when the panel closes.
        switchCamera(0)
    }

    fun setListener(listener: IEffectFragmentListener) {
        mListener = listener
    }

    /**
     * Only stores the data, which initRecyclerView and show() later pass to the adapter.
     */
    fun setEffectData(resourceGetBean: ResourceGetBean) {
        mEffectResourceGetBean = resourceGetBean
    }

    /**
     * Loads the data straight into the adapter; this does nothing until initRecyclerView has
     * created the adapter.
     */
    fun setNetEffectData(resourceGetBean: ResourceGetBean) {
        mAdapter?.initData(resourceGetBean)
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the register call in initEvents; the isRegistered check keeps a fragment that
        // never ran initEvents from unregistering.
        if (PhotoVideoModeChangedSubscriber.isRegistered) {
            PhotoVideoModeChangedSubscriber.unregister()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }


    /**
     * Created when the fragment is constructed, holding a reference to this fragment.
     */
    private var PhotoVideoModeChangedSubscriber = PhotoVideoModeSubscriber(this)

    /**
     * Builds the local folder path for an effect: id "abc" with version 3 gives the files
     * directory, then EFFECT_NAME, "abc" and "3", ending with a trailing separator.
     */
    fun getEffectPath(id: String, version: Int): String {
        val downloadPath: String
        downloadPath = (FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath
                + File.separator
                + MediaConstants.EFFECT_NAME
                + File.separator + id
                + File.separator + version
                + File.separator)
        return downloadPath
    }

    /**
     * Plugin type strings compared against the first plugin's type in changeDetailEffectUi.
     */
    companion object {
        val PLUGIN_TYPE_SLIDE = "slider"
        val PLUGIN_TYPE_COLLECTION = "collection"
    }
}

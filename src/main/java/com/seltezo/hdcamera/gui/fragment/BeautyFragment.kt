/*
 * Runs a beauty panel over the camera: a style list is shown first, and a tabbed mode covers face
 * shaping, makeup and filter, all sharing one seek bar. initViews builds the three recycler views,
 * the tabs and the seek bar range, and initEvents then wires every listener; initEvents
 * dereferences adapters that initRecyclerView creates, so initViews has to run first. initData,
 * guarded by isShowing, loads the detected faces, resets to style mode and registers four event
 * subscribers; dismiss and destroy unregister them. Which effect a seek bar move changes is
 * decided at call time from the global BeautyType mode and the selected tab. The target of that
 * change comes from the shared ids mSelectFaceId, mBeautyFaceID and mBeautyMakeUpId and from
 * mBeautyStyleNetBean.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.dispatch.event.FaceDetectEvent
import com.seltezo.hdcamera.event.FaceSelectedEvent
import com.seltezo.hdcamera.event.FilterChangedEvent
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent
import com.seltezo.hdcamera.event.LookupIntensityEvent
import com.seltezo.hdcamera.event.ShowFaceListEvent
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.api.beans.StyleInfoBean
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber
import com.seltezo.hdcamera.foundation.gui.fragment.BaseFragment
import com.seltezo.hdcamera.foundation.gui.fragment.IFragmentBackListener
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.foundation.util.IReadJsonFromFileListener
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.style.BeautyIds
import com.seltezo.hdcamera.gui.style.BeautyStyleID
import com.seltezo.hdcamera.gui.view.BeautyType
import com.seltezo.hdcamera.gui.view.TabView
import com.seltezo.hdcamera.gui.view.adapter.BeautyAdapter
import com.seltezo.hdcamera.gui.view.adapter.BeautyDetailAdapter
import com.seltezo.hdcamera.gui.view.adapter.BeautyDetailBean
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean
import com.seltezo.hdcamera.gui.view.adapter.FaceAdapter
import com.seltezo.hdcamera.gui.view.adapter.OnBeautyDetailItemClickListener
import com.seltezo.hdcamera.gui.view.adapter.OnBeautyItemClickListener
import com.seltezo.hdcamera.gui.view.adapter.OnFaceItemClickListener
import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar
import com.seltezo.hdcamera.manager.RecyclerViewNoBugLinearLayoutManager
import com.seltezo.hdcamera.media.MakeupIds
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.OnOrientationChangedListener
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.entity.MakeupLayer
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.filter.preview.FilterManager
import kotlinx.android.synthetic.main.beauty_fragment_layout.*

/**
 * des:美颜界面
 */
class BeautyFragment : BaseFragment(), IFragmentBackListener {
    // Receives onDismiss when dismiss runs; it is set through setListener and may stay null.
    private var mListener: IBeautyFragment? = null

    // Serves recyclerView for style, face-shaping or makeup items, depending on which init*Data
    // call filled it last.
    internal var mAdapter: BeautyAdapter? = null
    // Backs detailRecyclerView, the second-level list that is opened from a makeup item.
    internal var mDetailAdapter: BeautyDetailAdapter? = null
    // Lists the detected faces; it is filled only when FilterConfigHelper reports at least one
    // face.
    private var mFaceAdapter: FaceAdapter? = null

    // Last item clicked in the main list; it is read when the seek bar drives a style and when the
    // bar is refreshed after a face change.
    internal var mBeautyStyleNetBean: BeautyNetBean? = null
    // Makeup layer that the seek bar writes into: changeBeautyDressValue stores progress / 100 in
    // its value before applying it.
    internal var mMakeUpLayer: MakeupLayer? = null
    // Created on first use and then reused for every filter intensity post, with its fields
    // overwritten each time.
    private var lookupEvent: LookupIntensityEvent? = null
    internal var mFilterConfigHelper: FilterConfigHelper? = null

    // Main-list position of the makeup item last opened; the detail-item animation replays
    // beautyMakeupAnimator with it when it ends.
    private var mBeforePositin: Int = 0

    // Tab positions are compared with topTabLayout.selectedTabPosition; initTabLayout adds tabs in
    // string-array order, so these indices follow that order.
    internal val TAB_BEAUTY = 0
    internal val TAB_MAKEUP = 1
    internal val TAB_STYLE = 2
    private val TAB_FILTER = 3

    // Passed to changeStyle together with the current style bean; it may be null.
    internal var mStyleInfoBean: StyleInfoBean? = null

    // Resource lists handed in through the setters: face and makeup data load when their tab is
    // selected, and style data loads on reset.
    private var mBeautyFaceData: ResourceGetBean? = null
    internal var mBeautyMakeupData: ResourceGetBean? = null
    internal var mStyleData: ResourceGetBean? = null
    private var mFilterData: ResourceGetBean? = null

    // True between initData and dismiss or destroy; it keeps initData from registering the
    // subscribers twice and makes a second dismiss a no-op.
    private var isShowing = false

    // Ids of the current selection in each list; mSelectFaceId starts empty until a face click or
    // a FaceSelectedEvent sets it.
    private var mBeautyFaceID: String = BeautyIds.NONE
    private var mBeautyStyleID: String = BeautyStyleID.DEFAULT
    private var mBeautyMakeUpId: String = MakeupIds.NONE
    internal var mSelectFaceId: String = ""

    // Last orientation that was animated to; it starts at CLOCK_0 and lets repeated events for the
    // same orientation be skipped.
    internal var mBeforeOrientation: OnOrientationChangedListener.CameraOrientation =
        OnOrientationChangedListener.CameraOrientation.CLOCK_0

    // Rotates the item icons only when the orientation really changed, then records the new
    // orientation so the next identical event does nothing.
    private var mHomeOrientationChangedSubscriber = object : MainEventSubscriber<HomeOrientationChangedEvent>() {
        override fun onEventMainThread(event: HomeOrientationChangedEvent) {
            if (event.curOrientation != mBeforeOrientation) {
                startRotationAnim(event.degree, event.curOrientation)
                mBeforeOrientation = event.curOrientation
            }
        }
    }

    // On a face detection result, refreshes the face list and the no-face hint together.
    private var mFaceDetectSubscrFacediber = object : MainEventSubscriber<FaceDetectEvent>() {
        override fun onEventMainThread(event: FaceDetectEvent) {
            initFaces()
            showNotRecognizeView()
        }
    }

    // A filter change only re-syncs the bar while the filter tab is selected, so the bar shows the
    // new filter's stored intensity instead of the old one.
    private var mFilterChangedSubscriber = object : MainEventSubscriber<FilterChangedEvent>() {
        override fun onEventMainThread(event: FilterChangedEvent) {
            if (topTabLayout.selectedTabPosition == TAB_FILTER) {
                showSeekBar(true, null)
            }
        }
    }

    // A face chosen elsewhere becomes the target face, and the bar is re-read for it from the
    // current style bean.
    private val subscriber = object : MainEventSubscriber<FaceSelectedEvent>() {
        override fun onEventMainThread(event: FaceSelectedEvent) {
            mSelectFaceId = event.userId
            setSeekBarProgress(mBeautyStyleNetBean)
        }
    }

    // Only children currently attached to recyclerView get animated; the adapter receives the
    // orientation first. Each ObjectAnimator is given a single target value, so the icon turns
    // from its present rotation to the absolute degree, for example from 0 to 90 and not by 90.
    internal fun startRotationAnim(degree: Float, curOrientation: OnOrientationChangedListener.CameraOrientation) {
        mAdapter?.setCurOrientation(curOrientation)
        val animatorSet = AnimatorSet()
        for (i in 0 until recyclerView.childCount) {
            val childView = recyclerView.getChildAt(i)
            val beautyHolder = recyclerView.getChildViewHolder(childView)
            if (beautyHolder != null) {
                val itemView = beautyHolder.itemView
                animatorSet.play(ObjectAnimator.ofFloat(itemView.findViewById<ImageView>(R.id.effectImg), "rotation", degree))
            }
        }
        // All icon animators are played together and share this 300 ms duration.
        animatorSet.duration = 300
        animatorSet.start()
    }

    /**
     * 开始保存的动画
     */
    private fun startSaveAnimation() {
        // 沿二次贝塞尔曲线移动保存按钮
        val startPoint = PointF(styleSaveTv.x, styleSaveTv.y)
        // A negative y places the control point above the top edge, so the curve arcs upward. The
        // end x is three quarters of the tab width minus half the button width, which centres the
        // button there; for a tab width of 1080 and a button width of 120, that gives 810 - 60 =
        // 750.
        val controlPoint = PointF(SystemUtils.getScreenWidth() / 3f, -styleSaveTv.y / 2f)
        val endPoint = PointF(topTabLayout.width * 3 / 4f - styleSaveTv.width / 2f,
            beautyLayout.y + SystemUtils.dpToPx(10f))

        val currentPosition = FloatArray(2)
        val path = Path()
        path.moveTo(startPoint.x, startPoint.y)
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y)
        // The animator runs over distance along the curve from 0 to its length, and getPosTan
        // turns each distance into a point, so the button moves at an even speed along the arc.
        val pathMeasure = PathMeasure(path, false)
        val animator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        animator.duration = 300
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            pathMeasure.getPosTan(value, currentPosition, null)
            styleSaveTv.x = currentPosition[0]
            styleSaveTv.y = currentPosition[1]
        }
        // At the end the button is hidden and put back at its start point, so the next save
        // animation starts from the same place.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animator.removeAllUpdateListeners()
                styleSaveTv.visibility = View.INVISIBLE
                styleSaveTv.x = startPoint.x
                styleSaveTv.y = startPoint.y
            }
        })
        animator.start()
    }

    override fun initEvents() {
        // A tap on the outer control layout or on the close icon ends the panel through dismiss.
        beautyControlLayout.setOnClickListener { dismiss() }
        // Empty listeners make these views clickable, so taps on them are taken here and are not
        // passed to whatever lies beneath.
        tv_not_recognize_face.setOnClickListener { }
        faceRecyclerView.setOnClickListener { }
        beautyLayout.setOnClickListener { }
        // Saving plays the curve animation first and then hands the click to SaveTipClickListener,
        // which is bound to this fragment.
        styleSaveTv.setOnClickListener { startSaveAnimation(); SaveTipClickListener(this).onClick(it) }
        closeBeautyImg.setOnClickListener { dismiss() }

        topTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Selecting a tab loads that tab's list; the bar is shown at once only for the filter
            // tab, and the other tabs wait for an item to be picked.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: return
                onBottomTabSelected(position)
                showSeekBar(position == TAB_FILTER, null)
            }
        })

        // User drags are routed by mode and tab: in beauty mode to face, makeup or filter
        // strength, and in style mode to changeStyle with progress / 100, so 60 becomes 0.6. The
        // label is updated in every case.
        customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).setOnProgressChangedListener(object : DokiSeekBar.SimpleProgressChangedListener() {
            override fun onProgressChanged(currentProgress: Int, fromUser: Boolean) {
                // Progress set in code by setSeekBarProgress also arrives here; skipping it keeps
                // a refresh from re-applying effects.
                if (!fromUser) {
                    return
                }
                // The mode is compared by identity with the shared BeautyType objects, not by
                // equality.
                if (BeautyType.getCurrent() === BeautyType.getBeauty()) {
                    if (topTabLayout.selectedTabPosition == TAB_BEAUTY) {
                        changeBeautyFaceValue(currentProgress)
                    } else if (topTabLayout.selectedTabPosition == TAB_MAKEUP) {
                        changeBeautyDressValue(currentProgress)
                    } else if (topTabLayout.selectedTabPosition == TAB_FILTER) {
                        changeFilterValue(currentProgress)
                    }
                } else if (mBeautyStyleNetBean != null) {
                    mFilterConfigHelper!!.changeStyle(mSelectFaceId, mBeautyStyleNetBean!!, mStyleInfoBean, currentProgress / 100f)
                }
                customLinearLayout.findViewById<TextView>(R.id.tv_progress).text = currentProgress.toString()
            }

            fun onSectionChanged(newSection: Int, oldSection: Int, dragDirection: Int) {
            }

            fun onDragStateChanged(newDragState: Int) {
            }
        })

        // Returning false leaves the touch unconsumed, so the switch still gets its own normal
        // touch handling.
        switchContrast.setOnTouchListener { _, _ -> false }

        // The click branches are tested in order: style mode first, then the beauty tab, then the
        // remove-makeup id on any other tab, and last the makeup tab, which opens the detail list
        // for the clicked item.
        mAdapter!!.setListener(object : OnBeautyItemClickListener {
            override fun onItemClick(bean: BeautyNetBean, beforePosition: Int, currentPosition: Int) {
                mBeautyStyleNetBean = bean
                if (BeautyType.getCurrent() === BeautyType.getStyle()) {
                    changeBeautyStyle(bean)
                    showSeekBar(true, bean)
                } else if (topTabLayout.selectedTabPosition == TAB_BEAUTY) {
                    mBeautyFaceID = bean.id
                    startBeautyItemAnim(beforePosition, currentPosition)
                    showSeekBar(true, bean)
                } else if (bean.id == MakeupIds.getRemoveMakeupId()) {
                    // The remove-makeup item is handled by StyleApplyClickListener, with
                    // recyclerView passed in as the clicked view.
                    StyleApplyClickListener(this@BeautyFragment).onClick(recyclerView)
                } else if (topTabLayout.selectedTabPosition == TAB_MAKEUP) {
                    mBeautyMakeUpId = bean.id
                    mDetailAdapter?.initDetailData(bean)
                    mBeforePositin = currentPosition
                    showBeautyDetail(true)
                    beautyMakeupAnimator(currentPosition)
                }
            }

            // Clicking an already selected style leaves style mode for the tabbed beauty mode.
            override fun onSelectedItemClick(position: Int) = jumpToGradeTwo()
        })

        // Detail-list clicks are handled by BeautyDetailAdapterListener, which is bound to this
        // fragment.
        mDetailAdapter!!.setListener(BeautyDetailAdapterListener(this))

        mFaceAdapter!!.setListener(object : OnFaceItemClickListener {
            override fun onFaceClick(parameter: FaceParameter) {
                mSelectFaceId = parameter.userId
                // The bar goes on with this face's own layer of the makeup in view, not the one built for the face before
                mMakeUpLayer = mFilterConfigHelper!!.getMakeupLayer(mBeautyMakeUpId, mSelectFaceId)
                // Both adapters take the new face id so their items reflect that face, and the bar
                // is then re-read for the same face.
                mAdapter?.updateFaceId(mSelectFaceId)
                mDetailAdapter?.updateFaceId(mSelectFaceId)
                setSeekBarProgress(mBeautyStyleNetBean)
            }
        })

        // The back icon leaves the detail list and hides the bar, since no detail value is
        // targeted any more.
        beautyBackImg.setOnClickListener {
            showBeautyDetail(false)
            showSeekBar(false, null)
        }
    }

    // The mode is switched to beauty before tab 0's data is loaded. onBottomTabSelected is called
    // directly because select() on a tab that is already selected only reports a reselection,
    // which would not load anything. The bar stays hidden until an item is picked.
    private fun jumpToGradeTwo() {
        topTabLayout.visibility = View.VISIBLE
        tv_doki_style.visibility = View.GONE
        BeautyType.setCurrent(BeautyType.getBeauty())
        onBottomTabSelected(0)
        topTabLayout.getTabAt(0)!!.select()
        customLinearLayout.visibility = View.GONE
    }

    // Does nothing when the position did not change, and with no previous selection (-1) it just
    // rebinds the whole detail list. Otherwise the old and new holders are found by stable item
    // id, and each one's bottom colour view is grown from 0 to 50 dp in 100 ms. Holders that are
    // not attached return null and are skipped.
    internal fun startBeautyDetailItemAnim(beforePosition: Int, currentPosition: Int) {
        if (beforePosition == currentPosition) {
            return
        }

        if (beforePosition != -1) {
            val beforeHolder = detailRecyclerView.findViewHolderForItemId(mDetailAdapter?.getItemId(beforePosition)!!)
            val currentHolder = detailRecyclerView.findViewHolderForItemId(mDetailAdapter?.getItemId(currentPosition)!!)

            if (beforeHolder != null) {
                beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background =
                    context?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
                // The cast requires the makeup background resource to inflate as a
                // GradientDrawable; the item's overlayColor is then applied to it.
                val drawable = beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
                drawable.setColor(mDetailAdapter?.mList?.get(beforePosition)?.overlayColor!!)
                beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background = drawable
                val layoutParams = beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams

                val valueAnim1 = ValueAnimator.ofInt(SystemUtils.dpToPx(0f), SystemUtils.dpToPx(50f))
                valueAnim1.addUpdateListener { animation ->
                    layoutParams?.width = animation.animatedValue as Int
                    beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
                }
                valueAnim1.addListener(object : AnimatorListenerAdapter() {})
                valueAnim1.duration = 100
                valueAnim1.start()
            }

            if (currentHolder != null) {
                val layoutParams = currentHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
                val valueAnim2 = ValueAnimator.ofInt(SystemUtils.dpToPx(0f), SystemUtils.dpToPx(50f))
                valueAnim2.addUpdateListener { animation ->
                    layoutParams?.width = animation.animatedValue as Int
                    currentHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
                }
                valueAnim2.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // When the new item has finished growing, the detail list's slide-in
                        // layout animation is replayed for the makeup item last opened.
                        beautyMakeupAnimator(mBeforePositin)
                    }
                })
                valueAnim2.duration = 100
                valueAnim2.start()
            }
        } else {
            mDetailAdapter?.notifyDataSetChanged()
        }
    }

    // Works like startBeautyDetailItemAnim, but on the main list: the previous item is tinted with
    // its color field, and the end of the animation replays the main list's layout animation.
    private fun startBeautyItemAnim(beforePosition: Int, currentPosition: Int) {
        if (beforePosition == currentPosition) {
            return
        }

        if (beforePosition != -1) {
            val beforeHolder = recyclerView.findViewHolderForItemId(mAdapter?.getItemId(beforePosition)!!)
            val currentHolder = recyclerView.findViewHolderForItemId(mAdapter?.getItemId(currentPosition)!!)

            if (beforeHolder != null) {
                beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background =
                    context?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
                val drawable = beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
                drawable.setColor(mAdapter?.mList?.get(beforePosition)?.color!!)
                beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background = drawable
                val layoutParams = beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams

                val valueAnim1 = ValueAnimator.ofInt(SystemUtils.dpToPx(0f), SystemUtils.dpToPx(50f))
                valueAnim1.addUpdateListener { animation ->
                    layoutParams?.width = animation.animatedValue as Int
                    beforeHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
                }
                valueAnim1.addListener(object : AnimatorListenerAdapter() {})
                valueAnim1.duration = 100
                valueAnim1.start()
            }

            if (currentHolder != null) {
                val layoutParams = currentHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
                val valueAnim2 = ValueAnimator.ofInt(SystemUtils.dpToPx(0f), SystemUtils.dpToPx(50f))
                valueAnim2.addUpdateListener { animation ->
                    layoutParams?.width = animation.animatedValue as Int
                    currentHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
                }
                valueAnim2.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        beautyMakeupCloseAnimator()
                    }
                })
                valueAnim2.duration = 100
                valueAnim2.start()
            }
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    internal fun beautyMakeupCloseAnimator() {
        recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.anim_recyclerview_right)
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun beautyMakeupAnimator(position: Int) {
        if (FilterConfigHelper.getInstance().isMakeupReset(mSelectFaceId) && position == 0) {
            return
        }

        detailRecyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.anim_recyclerview_left)
        detailRecyclerView.adapter!!.notifyDataSetChanged()
        detailRecyclerView.scheduleLayoutAnimation()
    }

    override fun initViews() {
        initRecyclerView()
        initTabLayout()
        // The bar's range is fixed at 0 to 100 here; the makeup, filter and style branches of
        // setSeekBarProgress set it to the same range again.
        customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.max(100f).build()
        mFilterConfigHelper = FilterConfigHelper.getInstance()
    }

    // Repeat calls while the panel is showing return at once. Subscribers are registered after
    // reset, so the style-mode state is already in place when the first event arrives.
    fun initData() {
        if (isShowing) {
            return
        }
        isShowing = true
        initFaces()
        reset()
        mFaceDetectSubscrFacediber.register()
        subscriber.register()
        mFilterChangedSubscriber.register()
        mHomeOrientationChangedSubscriber.register()
        showNotRecognizeView()
    }

    // With no faces the hint is shown and the bar is made INVISIBLE, which keeps its space. With
    // faces only the hint is hidden, and the bar's visibility is left to the caller.
    internal fun showNotRecognizeView() {
        if (FilterConfigHelper.getInstance().getFaceParameters().isEmpty()) {
            tv_not_recognize_face.visibility = View.VISIBLE
            customLinearLayout?.visibility = View.INVISIBLE
        } else {
            tv_not_recognize_face.visibility = View.INVISIBLE
        }
    }

    // The face list is shown only for two or more faces; for one face or none it is hidden and a
    // ShowFaceListEvent(false, "") is posted. With zero faces the adapter is not called and keeps
    // its earlier list.
    internal fun initFaces() {
        val faceParameters = mFilterConfigHelper!!.getFaceParameters()
        if (faceParameters.size > 1) {
            faceRecyclerView.visibility = View.VISIBLE
        } else {
            faceRecyclerView.visibility = View.GONE
            EventPoster.postEvent(ShowFaceListEvent(false, ""))
        }

        if (!faceParameters.isEmpty()) {
            mFaceAdapter!!.initFaces(faceParameters)
        }
    }

    // Sets up the horizontal main and detail lists and the vertical face list. Both horizontal
    // lists use the same spacing: 10 dp before the first item, 15 dp before every later item, and
    // 10 dp after the last. With 5 items, position 0 gets left 10, positions 1 to 3 get left 15,
    // and position 4 gets left 15 and right 10. A single item matches the first branch, so it gets
    // no right inset.
    private fun initRecyclerView() {
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager =
            RecyclerViewNoBugLinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        mAdapter = BeautyAdapter(activity!!, mSelectFaceId)
        // Stable ids are what let the item animations find holders through
        // findViewHolderForItemId.
        mAdapter?.setHasStableIds(true)
        recyclerView.adapter = mAdapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent == null || view == null) {
                    return
                }
                when {
                    parent.getChildAdapterPosition(view) == 0 -> {
                        outRect?.left = SystemUtils.dpToPx(10f)
                    }
                    parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1 -> {
                        outRect?.right = SystemUtils.dpToPx(10f)
                        outRect?.left = SystemUtils.dpToPx(15f)
                    }
                    else -> outRect?.left = SystemUtils.dpToPx(15f)
                }
            }
        })

        detailRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        detailRecyclerView.layoutManager =
            RecyclerViewNoBugLinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        mDetailAdapter = BeautyDetailAdapter(activity!!, mSelectFaceId)
        mDetailAdapter?.setHasStableIds(true)
        detailRecyclerView.adapter = mDetailAdapter
        detailRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent == null || view == null) {
                    return
                }
                when {
                    parent.getChildAdapterPosition(view) == 0 -> {
                        outRect?.left = SystemUtils.dpToPx(10f)
                    }
                    parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1 -> {
                        outRect?.right = SystemUtils.dpToPx(10f)
                        outRect?.left = SystemUtils.dpToPx(15f)
                    }
                    else -> outRect?.left = SystemUtils.dpToPx(15f)
                }
            }
        })
        // Detail items fade in over 120 ms and animate changes over 250 ms.
        detailRecyclerView.itemAnimator = DefaultItemAnimator()
        detailRecyclerView.itemAnimator!!.addDuration = 120
        detailRecyclerView.itemAnimator!!.changeDuration = 250

        faceRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Items are laid out in reverse, so the first face sits at the bottom, and every face gets
        // 10 dp above it.
        faceRecyclerView.layoutManager = RecyclerViewNoBugLinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            true
        )
        mFaceAdapter = FaceAdapter()
        faceRecyclerView.adapter = mFaceAdapter
        faceRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect?.top = SystemUtils.dpToPx(10f)
            }
        })
    }

    // Builds one custom TabView per string in R.array.cax_beauty_mode, with the icon shown only on
    // the first tab. Titles are 10 sp when the language code is set and not exactly "zh" after
    // lower-casing; for "zh" or an empty code they are 15 sp.
    private fun initTabLayout() {
        val tabs = resources.getStringArray(R.array.cax_beauty_mode)
        for (index in tabs.indices) {
            val tab = topTabLayout.newTab()
            val view = TabView(activity!!)
            view.setTabTitle(tabs[index])
            view.setTabIconVisible(index == 0)

            // 非中文系统语言使用较小的标题字号
            if (!TextUtils.isEmpty(SystemUtils.getLanguageCode())) {
                if (!TextUtils.equals(SystemUtils.getLanguageCode().lowercase(), "zh")) {
                    view.setTabTitleSize(10f)
                } else {
                    view.setTabTitleSize(15f)
                }
            } else {
                view.setTabTitleSize(15f)
            }
            tab.customView = view
            topTabLayout.addTab(tab)
        }
    }

    /**
     * 应用 美型效果，美型的强度
     */
    internal fun changeBeautyFaceValue(progress: Int) {
        mFilterConfigHelper!!.applyStyle(mBeautyFaceID, mSelectFaceId, progress)
        mAdapter?.notifyItemChanged(mBeautyFaceID, mFilterConfigHelper!!.getStyleProgress(mBeautyFaceID, mSelectFaceId).toFloat())
        styleSaveTv.visibility = View.VISIBLE
    }

    /**
     * 应用 美妆效果，美妆的强度
     */
    internal fun changeBeautyDressValue(progress: Int) {
        mMakeUpLayer?.value = progress / 100f
        mFilterConfigHelper!!.applyMakeUp(mBeautyMakeUpId, mSelectFaceId, mMakeUpLayer)
        mAdapter?.notifyItemChanged(mBeautyMakeUpId, mFilterConfigHelper!!.getMakeupLayer(mBeautyMakeUpId, mSelectFaceId).value)
        styleSaveTv.visibility = View.VISIBLE
    }

    /**
     * 应用 滤镜效果，滤镜的强度
     */
    internal fun changeFilterValue(progress: Int) {
        if (lookupEvent == null) {
            lookupEvent = LookupIntensityEvent(0, 0f)
        }
        lookupEvent!!.intensity = progress / 100f
        lookupEvent!!.id = AppConfig.ConfigHolder.getInstance().getFilterIndex()
        EventPoster.postEvent(lookupEvent)
    }

    // Clears the special flag, then picks one branch from the mode and the selected tab to load
    // the bar's range and value. The label at the end always copies the bar's final progress, and
    // when no branch matches, only that label update happens.
    internal fun setSeekBarProgress(beautyNetBean: BeautyNetBean?) {
        customLinearLayout.setSpecial(false)
        when {
            BeautyType.getCurrent() === BeautyType.getBeauty() && topTabLayout.selectedTabPosition == TAB_BEAUTY -> {//美型
                // The style type maps to a builder default: "normal" gives 0, "dual" gives 1, and
                // anything else, including a null bean, gives -1, which the id groups below
                // replace with their own fallback.
                val defaultProgress = when {
                    beautyNetBean?.styleType == "normal" -> 0
                    beautyNetBean?.styleType == "dual" -> 1
                    else -> -1
                }

                when (mBeautyFaceID) {
                    BeautyIds.getSkin() -> {//磨皮
                        // Only the skin id turns the special flag on, and its fallback default is
                        // 0.
                        customLinearLayout.setSpecial(true)
                        customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.progress(
                            if (defaultProgress == -1) 0 else defaultProgress
                        ).build()
                    }
                    BeautyIds.getSkinColor(), BeautyIds.getSkinSmoothing(), BeautyIds.getWhitening(),
                    BeautyIds.getBrisk(), BeautyIds.getLips(), BeautyIds.getBlush(),
                    BeautyIds.getShadow(), BeautyIds.getEyeBrow() -> {
                        customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.progress(
                            if (defaultProgress == -1) 0 else defaultProgress
                        ).build()
                    }
                    BeautyIds.getFaceWidth(), BeautyIds.getJaw(), BeautyIds.getChin(),
                    BeautyIds.getForehead(), BeautyIds.getNose(),
                    BeautyIds.getEyes(), BeautyIds.getPupil(), BeautyIds.getEyeBag(),
                    BeautyIds.getEyeLids(), BeautyIds.getTeeth(),
                    BeautyIds.getNoseLift(), BeautyIds.getEyeTilt() -> {
                        // Shape ids fall back to 1 instead of 0 when the style type gives no
                        // default.
                        customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.progress(
                            if (defaultProgress == -1) 1 else defaultProgress
                        ).build()
                    }
                }

                // Whatever the builder got, the shown value is the progress stored for this item
                // and face. An id outside all three groups skips the builder and still gets this
                // value.
                customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).progress =
                    mFilterConfigHelper!!.getStyleProgress(mBeautyFaceID, mSelectFaceId).toFloat()
            }
            BeautyType.getCurrent() === BeautyType.getBeauty() && topTabLayout.selectedTabPosition == TAB_MAKEUP -> {//美妆
                customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.min(0f).max(100f)
                    .progress(0).build()
                // The layer value is scaled by 100, so 0.3 shows as 30; a layer with an empty id
                // shows 50 instead.
                val makeupLayer = mFilterConfigHelper!!.getMakeupLayer(mBeautyMakeUpId, mSelectFaceId)
                val id = makeupLayer.id
                val progress = makeupLayer.value * 100
                val value = if (TextUtils.isEmpty(id)) 50f else progress
                customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).progress = value
            }
            BeautyType.getCurrent() === BeautyType.getBeauty() && topTabLayout.selectedTabPosition == TAB_FILTER -> {//滤镜
                // Uses the intensity stored for the current filter index if there is one,
                // otherwise the default, and scales it by 100, so 0.8 shows as 80.
                var currentProgress = MediaConstants.DEFAULT_LOOK_UP_INTENSITY
                val filterIndex = AppConfig.ConfigHolder.getInstance().getFilterIndex()
                if (FilterManager.instance.lookupFilterMap.containsKey(filterIndex)) {
                    currentProgress = FilterManager.instance.lookupFilterMap[filterIndex]!!
                }
                customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.min(0f).max(100f)
                    .progress(0).build()
                customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).progress = currentProgress * 100f
            }
            BeautyType.getCurrent() === BeautyType.getStyle() -> {//风格
                customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.min(0f).max(100f)
                    .progress(0).build()
                // Without a bean the bar stays at the 0 the builder just set; with one, the face's
                // stored style value is scaled by 100.
                if (mFilterConfigHelper != null && beautyNetBean != null) {
                    customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).progress =
                        mFilterConfigHelper!!.getStyleValue(mSelectFaceId, beautyNetBean.id) * 100
                }
            }
        }
        customLinearLayout.findViewById<TextView>(R.id.tv_progress).text =
            customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar).progress.toString()
    }

    // In style mode a null bean, or the NONE id, hides the bar and returns early, before the face
    // check. Every other path ends in showNotRecognizeView, so a bar just made visible is set
    // INVISIBLE again when no face is detected.
    internal fun showSeekBar(show: Boolean, beautyNetBean: BeautyNetBean?) {
        if (!show) {
            customLinearLayout.visibility = View.GONE
        } else {
            if ((TextUtils.equals(beautyNetBean?.id, BeautyStyleID.NONE) || beautyNetBean?.id == null) &&
                BeautyType.getCurrent() === BeautyType.getStyle()) {
                customLinearLayout.visibility = View.GONE
                return
            }
            setSeekBarProgress(beautyNetBean)
            customLinearLayout.visibility = View.VISIBLE
        }
        showNotRecognizeView()
    }

    // Swaps the main list for the detail list and the back icon, or the reverse.
    internal fun showBeautyDetail(show: Boolean) {
        if (show) {
            beautyBackImg.visibility = View.VISIBLE
            detailRecyclerView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            beautyBackImg.visibility = View.GONE
            detailRecyclerView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    // Only the beauty and makeup positions load new list data; the filter and style positions
    // leave the main list as it is.
    internal fun onBottomTabSelected(position: Int) {
        showNotRecognizeView()
        if (position == TAB_BEAUTY) {
            mAdapter?.initBeautyFaceData(mBeautyFaceData)
        } else if (position == TAB_MAKEUP) {
            mAdapter?.initBeautyDressData(mBeautyMakeupData)
        }
    }

    private fun changeBeautyStyle(netBean: BeautyNetBean) {
        // If the face already has makeup and the focused item is not the first one, the save
        // dialog is shown first; both of its buttons then continue to checkBeautyStyle.
        if (mFilterConfigHelper!!.hasMakeUp(mSelectFaceId) && mAdapter?.getFocusIndex() != 0) {
            showSaveDialog(netBean)
        } else {
            checkBeautyStyle(netBean)
        }
    }

    // Age and gender come from the face whose userId matches mSelectFaceId; if several match, the
    // last one wins, and if none match both stay 0. AgeGenderUtils then reports back through two
    // callbacks. readFinished is passed on to BeautyStyleReadListener, and a non-empty keyIds list
    // in onSuccess opens the remove dialog.
    internal fun checkBeautyStyle(netBean: BeautyNetBean) {
        var age = 0
        var gender = 0
        for (parameter in mFilterConfigHelper!!.getFaceParameters()) {
            if (mSelectFaceId == parameter.userId) {
                age = parameter.age
                gender = parameter.gender
            }
        }
        AgeGenderUtils.getAgeGenderModel(netBean, age, gender, object : IReadJsonFromFileListener {
            override fun readFinished(beautyNetBean: BeautyNetBean, styleInfoBean: StyleInfoBean?) = BeautyStyleReadListener(this@BeautyFragment).readFinished(beautyNetBean, styleInfoBean)

            override fun onSuccess(keyIds: MutableList<String>?) {
                if (keyIds == null || keyIds.isEmpty()) {
                    return
                }
                showRemoveDialog()
            }
        })
    }

    // The first listener only applies the style, and the second also plays the save animation
    // first. Outside taps cannot close the dialog, so one of the two buttons must be pressed.
    private fun showSaveDialog(netBean: BeautyNetBean) {
        val dialog = HalfAlertDialog.create(context!!,
            resources.getString(R.string.cax_beauty_save_tip),
            resources.getString(R.string.cax_beauty_save_negative),
            resources.getString(R.string.cax_beauty_save_positive),
            View.OnClickListener { checkBeautyStyle(netBean) },
            View.OnClickListener {
                startSaveAnimation()
                checkBeautyStyle(netBean)
            })
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    // One button does nothing, and the other resets the panel back to the style list.
    internal fun showRemoveDialog() {
        val dialog = HalfAlertDialog.create(context!!,
            resources.getString(R.string.cax_beauty_remove_tip),
            resources.getString(R.string.cax_beauty_remove_negative),
            resources.getString(R.string.cax_beauty_remove_positive),
            View.OnClickListener { },
            View.OnClickListener { reset() })
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun setListener(listener: IBeautyFragment) {
        this.mListener = listener
    }

    // Returns to the starting state: bar hidden, list scrolled to the start, style data loaded,
    // style mode set, style view shown and save button hidden. The scroll goes through a null-safe
    // call, so a missing list view is tolerated.
    fun reset() {
        showSeekBar(false, null)
        recyclerView?.scrollToPosition(0)
        mAdapter?.initStyleData(mStyleData)
        BeautyType.setCurrent(BeautyType.getStyle())
        showStyleView(true)
        styleSaveTv.visibility = View.INVISIBLE
    }

    // Hiding the style view only brings back the tabs and hides the style title; the lists are
    // left as they are.
    private fun showStyleView(isShow: Boolean) {
        if (isShow) {
            topTabLayout.visibility = View.GONE
            tv_doki_style.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            detailRecyclerView.visibility = View.GONE
            beautyBackImg.visibility = View.GONE
        } else {
            topTabLayout.visibility = View.VISIBLE
            tv_doki_style.visibility = View.GONE
        }
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    // Only the first call after initData acts: it clears the flag, tells the listener, unregisters
    // the subscribers and restores style mode for the next show.
    fun dismiss() {
        if (!isShowing) {
            return
        }
        isShowing = false
        mListener?.onDismiss()
        unregister()
        BeautyType.setCurrent(BeautyType.getStyle())
    }

    // Unlike dismiss, this always unregisters, does not notify the listener and leaves the
    // BeautyType mode unchanged.
    fun destroy() {
        isShowing = false
        unregister()
    }

    // Unregisters the same four subscribers that initData registers.
    private fun unregister() {
        subscriber.unregister()
        mFilterChangedSubscriber.unregister()
        mFaceDetectSubscrFacediber.unregister()
        mHomeOrientationChangedSubscriber.unregister()
    }

    override fun onBack() {
        dismiss()
    }

    fun setBeautyFaceData(resourceGetBean: ResourceGetBean) {
        this.mBeautyFaceData = resourceGetBean
    }

    fun setBeatyMakeupData(resourceGetBean: ResourceGetBean) {
        this.mBeautyMakeupData = resourceGetBean
    }

    fun setStyleData(resourceGetBean: ResourceGetBean) {
        this.mStyleData = resourceGetBean
    }

    // Network data is applied only while the beauty tab is active in beauty mode. In that state
    // the bean must be non-null because of the !!; the list is then scrolled to the focused item.
    fun setNetBeautyFace(bean: ResourceGetBean?) {
        if (BeautyType.getCurrent() === BeautyType.getBeauty() && topTabLayout != null && topTabLayout.selectedTabPosition == TAB_BEAUTY) {
            mAdapter?.initBeautyFaceData(bean!!)
            scrollToInitial()
        }
    }

    // Same check as for face data, but for the makeup tab; here a null bean is passed to the
    // adapter without a check.
    fun setNetMakeupData(bean: ResourceGetBean?) {
        if (BeautyType.getCurrent() === BeautyType.getBeauty() && topTabLayout != null && topTabLayout.selectedTabPosition == TAB_MAKEUP) {
            mAdapter?.initBeautyDressData(bean)
            scrollToInitial()
        }
    }

    // Style data is applied only while the panel is showing and in style mode; otherwise it is
    // dropped.
    fun setNetStyleData(bean: ResourceGetBean?) {
        if (BeautyType.getCurrent() === BeautyType.getStyle() && isShowing) {
            mAdapter?.initStyleData(bean)
        }
    }

    // A negative focus index scrolls to the start instead.
    private fun scrollToInitial() {
        if (mAdapter == null) return
        val position = mAdapter!!.getFocusIndex()
        if (position >= 0) {
            recyclerView.scrollToPosition(position)
        } else {
            recyclerView.scrollToPosition(0)
        }
    }

    // Estimates how far the horizontal main list has scrolled, assuming items of equal width
    // spaced 15 dp apart. With the first visible position 3, a width of 60 px, 15 dp equal to 45
    // px and left at -20, the result is 3 × 105 + 20 = 335. At least one item must be laid out,
    // because of the !! on findViewByPosition.
    fun getScollYDistance(): Int {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(position)!!
        return position * (firstVisiableChildView.width + SystemUtils.dpToPx(15f)) - firstVisiableChildView.left
    }

    // Layout inflated for this panel; the synthetic view accessors used throughout are bound to
    // it.
    override fun getLayoutID(): Int {
        return R.layout.beauty_fragment_layout
    }
}

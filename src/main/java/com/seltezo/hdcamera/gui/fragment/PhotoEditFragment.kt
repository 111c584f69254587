/*
 * Shows a full-width bottom dialog for editing a captured photo, with a horizontal list of
 * lookup-filter thumbnails and a per-face skin-beauty slider. buildIcons has to run before the
 * dialog is built: it copies the detected faces, sets hasFace and starts rendering the thumbnails
 * on an executor, and createView later queues the list refresh on the UI thread. Selecting a tab
 * switches between the thumbnail list with its slider and the detail slider. The detail slider
 * reads and writes the skin value of whichever face's user id is selected. With more than one
 * face, the preview filter is swapped for a face-finder overlay, and touches on the popup area
 * pick a face by its box.
 */
package com.seltezo.hdcamera.gui.fragment

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.NormalFilter
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.gui.fragment.BaseDialogFragment
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.style.BeautyIds
import com.seltezo.hdcamera.gui.view.TabView
import com.seltezo.hdcamera.gui.view.adapter.PhotoEditFilterAdapter
import com.seltezo.hdcamera.media.RecordManager
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.filter.finder.CXFaceFinderFilter
import com.seltezo.hdcamera.media.filter.preview.FilterChooser
import kotlinx.android.synthetic.main.cax_photo_edit_fragment_layout.view.*
import kotlin.math.max

class PhotoEditFragment : BaseDialogFragment() {

    //颜色查找滤镜缩略图
    internal var mBitmaps: ArrayList<Bitmap>? = null

    internal var mRootView: View? = null

    internal var mListener: IPhotoEditFragmentListener? = null

    private var mFilterChooser: FilterChooser? = null

    internal var mAdapter: PhotoEditFilterAdapter? = null

    /**
     * User id whose skin value the detail slider shows and changes; onTabClick sets it to the
     * first face and selectFace to the touched face.
     */
    internal var mCurrentSelectUserId = ""

    /**
     * Replaced in buildIcons by a fresh copy of the helper's face list, so later changes to that
     * list do not reach it.
     */
    internal var mFaces = mutableListOf<FaceParameter>()

    /**
     * Set only in buildIcons; initTabLayout reads it to decide whether tabs after the first are
     * added.
     */
    private var hasFace = false

    internal var isShowing = false

    internal var isPopupShowing = false

    private var mFinderFilter: CXFaceFinderFilter? = null

    private var mNormalFilter: NormalFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Anchors the window to the bottom edge at full width and content height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.CaxBottomDialog)

        val view = createView()

        dialog.setContentView(view)

        val window = dialog.window!!

        val layoutParams = window.attributes

        layoutParams.gravity = Gravity.BOTTOM

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        layoutParams.windowAnimations = R.style.CaxFullDialogAnimationStyle

        // The fullscreen flag is OR-ed in, so flags already on the window are kept.
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN

        window.attributes = layoutParams
        return dialog
    }

    /**
     * reset sets this back to 0 and clears the map below.
     */
    internal var mCurrentLookupFilterIndex = 0
    internal val mLookupFilterMap = mutableMapOf<Int, Float>()

    /**
     * Order matters: mRootView must be inflated before initView, and initView creates the adapter
     * that initEvent gives its click listener.
     */
    override fun createView(): View {
        mRootView = LayoutInflater.from(context).inflate(R.layout.cax_photo_edit_fragment_layout, null)

        initView()

        initEvent()

        initData()

        return mRootView!!
    }

    internal fun initData() {
        // When activity is null, as when the fragment is detached, no refresh is queued.
        activity?.runOnUiThread(RefreshFilterListTask(this))
    }

    fun hasLoadResource(): Boolean {
        // False both when the list is null and when it is empty, as after reset.
        return mBitmaps?.isNotEmpty() == true
    }

    private fun initView() {
        initTabLayout()
        // Both sliders run from 0 to 100, and getSkinValue's result is fed to the detail slider
        // unchanged.
        mRootView!!.seekBarView.seekBar.configBuilder.min(0.0f).max(100.0f).step(0).build()
        mRootView!!.detailSeekBarView.seekBar.configBuilder.min(0.0f).max(100.0f).step(0).build()

        mRootView!!.filterRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRootView!!.filterRecyclerView.addItemDecoration(FilterItemDecoration())
        mAdapter = PhotoEditFilterAdapter(mRootView!!.filterRecyclerView)
        mRootView!!.filterRecyclerView.adapter = mAdapter
    }

    private fun initTabLayout() {
        val tab_titles = resources.getStringArray(R.array.cax_photo_edit_tab)
        for ((index, value) in tab_titles.withIndex()) {
            val tab = mRootView!!.tabLayout.newTab()
            val tabView = TabView(context!!)
            tabView.setTabTitle(value)
            // Only the first tab shows an icon, and only when a face exists; without a face every
            // tab added is focused, which is just the first.
            tabView.setTabIconVisible(hasFace && index == 0)
            tabView.setTabTextFocus(!hasFace || index == 0)
            // A language code equal to "zh" in any case, or a null or empty code, gets 15f titles;
            // any other code gets 10f.
            if (!SystemUtils.getLanguageCode().isNullOrEmpty()) {
                val languageCode = SystemUtils.getLanguageCode()
                if (TextUtils.equals(languageCode.lowercase(), "zh")) {
                    tabView.setTabTitleSize(15f)
                } else {
                    tabView.setTabTitleSize(10f)
                }
            } else {
                tabView.setTabTitleSize(15f)
            }

            tab.customView = tabView
            mRootView!!.tabLayout.addTab(tab)

            // without a detected face only the first tab is shown
            if (!hasFace) {
                return
            }
        }

    }

    private fun initEvent() {
        mAdapter?.setItemClickListener(FilterItemClickListener(this))
        mRootView!!.seekBarView.seekBar.setOnProgressChangedListener(SeekBarProgressListener2(this))
        mRootView!!.detailSeekBarView.seekBar.setOnProgressChangedListener(DetailProgressListener(this))
        mRootView!!.editLayout.setOnClickListener(EditLayoutClickListener)
        mRootView!!.closeImgButton.setOnClickListener(CloseClickListener(this))
        mRootView!!.tabLayout.addOnTabSelectedListener(TabSelectListener(this))
        mRootView!!.popupParentView.setOnTouchListener(PopupTouchListener(this))
    }

    fun buildIcons(image: Bitmap, picture: MMCVInfo) {
        // The photo's faces are taken before the thumbnails' rendering resets the face map on its own thread, and before
        // onCreateDialog's initTabLayout uses hasFace to decide how many tabs to add.
        mFaces = FilterConfigHelper.getInstance().faceParameters.toMutableList()
        hasFace = mFaces.isNotEmpty()
        // The face list and hasFace are already set when the rendering task starts.
        ThreadPools.rightNowExecutor.execute(ProcessBitmapTask(this, image, picture))
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume, replacing the dismiss listener set before.
        dialog.setOnDismissListener(PhotoEditDismissListener(this))
    }

    /**
     * After this, hasLoadResource returns false until the list is filled again.
     */
    fun reset() {
        mCurrentLookupFilterIndex = 0
        mLookupFilterMap.clear()
        mBitmaps?.let {
            it.forEach { bitmap ->
                bitmap.recycle()
            }
        }
        mBitmaps?.clear()
    }

    fun setListener(listener: IPhotoEditFragmentListener) {
        this.mListener = listener
    }

    internal fun onTabClick() {
        if (mRootView!!.tabLayout.selectedTabPosition == TAB_EDIT) {
            mRootView!!.filterRecyclerView.visibility = View.VISIBLE

            mRootView!!.seekBarView.visibility = View.VISIBLE
            mRootView!!.detailSeekBarView.visibility = View.INVISIBLE

            // Leaving the face tab puts back the normal filter and hides the face popup.
            showFaceFinderFilter(false)
            showSelectView(false)
        } else if (mRootView!!.tabLayout.selectedTabPosition == TAB_FILTER) {
            mRootView!!.filterRecyclerView.visibility = View.INVISIBLE
            mRootView!!.seekBarView.visibility = View.INVISIBLE

            mRootView!!.detailSeekBarView.visibility = View.VISIBLE

            // mFaces[0] throws on an empty list; this tab exists only when hasFace was true as the
            // tabs were built.
            mCurrentSelectUserId = mFaces[0].userId
            //获取当前美颜值
            val skinValue = getSkinValue()

            //刷新美颜seekbar
            mRootView!!.detailSeekBarView.seekBar.setProgress(skinValue)

            showFaceFinderFilter(true)
            showSelectView(true)
        }
    }

    internal fun changeSkinValue(value: Int) {
        // Stores the slider value as the skin parameter of the face whose user id is selected.
        FilterConfigHelper.getInstance().changeBeautyParams(BeautyIds.skinType(), mCurrentSelectUserId, value, false)
    }

    private fun getSkinValue(): Float {
        return FilterConfigHelper.getInstance().getBeautyFaceValue(BeautyIds.skinType(), mCurrentSelectUserId)
    }

    private val TAB_EDIT = 0
    private val TAB_FILTER = 1

    fun setFilterChoose(filterChooser: FilterChooser) {
        this.mFilterChooser = filterChooser
    }

    private fun showFaceFinderFilter(show: Boolean) {
        // Acts only for two or more faces, and each call builds a new filter instance.
        if (mFaces.isNotEmpty() && mFaces.size > 1) {
            if (show) {//显示人脸框
                mFinderFilter = CXFaceFinderFilter()
                mFinderFilter?.setImagePath(RecordManager.instance.finderImgPaths)
                mFilterChooser?.replacePhotoFinderFilter(mFinderFilter!!)
            } else {
                mNormalFilter = NormalFilter()
                mFilterChooser?.replacePhotoFinderFilter(mNormalFilter!!)
            }
        }
    }

    private fun showSelectView(show: Boolean) {
        if (mFaces.isNotEmpty() && mFaces.size > 1) {
            if (!show) {
                mListener?.hideSelectView()
            }
            // Posted 500 ms later both when showing and when hiding.
            mRootView!!.postDelayed(FaceLocateTask(this), 500)
        }
    }

    internal fun selectFace(x: Float, y: Float) {
        // The touch is turned into a 0 to 1 fraction of the popup area to match the face corners;
        // for example x 540 on a 1080 px wide view gives 0.5.
        val f1 = x / mRootView!!.popupParentView.width
        val f2 = y / mRootView!!.popupParentView.height
        // The hit test uses the photo's faces, taken in buildIcons before the thumbnails' rendering
        // resets the face map.
        for (face in mFaces) {
            val topLeft = face.topLeft
            val topRight = face.topRight
            val bottomLeft = face.bottomLeft

            // The box spans topLeft.x to topRight.x and topLeft.y to bottomLeft.y. The loop does
            // not stop at a hit, so when boxes overlap each match runs and the last one stays
            // selected.
            if (f1 >= topLeft.x && f1 <= topRight.x && f2 >= topLeft.y && f2 <= bottomLeft.y) {
                //更改当前选中人人的userId
                mCurrentSelectUserId = face.userId

                //更新当前选中人脸的美颜
                mRootView!!.detailSeekBarView.seekBar.setProgress(getSkinValue())

                // The popup x is the top edge's midpoint in pixels minus half of 85dp, which
                // centres an 85dp span over the face; y is the lower of the two top corners. For
                // example, width 1000 with x from 0.2 to 0.4 gives 300 minus half of 85dp.
                mListener?.showSelectView(face.finderColor.orEmpty(), ((topLeft.x + topRight.x) / 2 * mRootView!!.popupParentView.width - SystemUtils.dpToPx(85f) / 2).toInt(), (max(topLeft.y, topRight.y) * mRootView!!.popupParentView.height).toInt())
            }
        }
    }
}

/*
 * Shows filters in a horizontal RecyclerView and keeps a showing flag so that show and dismiss
 * only act when the state actually changes. Filter data reaches the adapter in two ways:
 * setFilterData stores a bean that refreshFilterData later pushes, while setNetFilterData hands a
 * bean straight to the adapter without keeping it. A back press goes through dismiss, which tells
 * the listener only if the fragment was marked as showing.
 */
package com.seltezo.hdcamera.gui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.gui.fragment.BaseFragment
import com.seltezo.hdcamera.foundation.gui.fragment.IFragmentBackListener
import com.seltezo.hdcamera.gui.view.adapter.HomeFilterAdapter

class FilterFragment : BaseFragment(), IFragmentBackListener {

    private var mListener: IFilterFragment? = null
    private var mHomeFilterAdapter: HomeFilterAdapter? = null
    /**
     * Starts false, so dismiss does nothing until show has run once.
     */
    private var isShowing = false
    private var mFilterData: ResourceGetBean? = null

    override fun initEvents() {
        requireView().findViewById<FrameLayout>(R.id.fl_filter).setOnClickListener(FilterBackgroundClickListener)
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.homeFilterRecyclerView).layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets the RecyclerView it is attached to. Both data setters use a nullable
        // reference, so they do nothing if called before this line runs.
        mHomeFilterAdapter = HomeFilterAdapter(context, requireView().findViewById<RecyclerView>(R.id.homeFilterRecyclerView))
        requireView().findViewById<RecyclerView>(R.id.homeFilterRecyclerView).adapter = mHomeFilterAdapter
        requireView().findViewById<RecyclerView>(R.id.homeFilterRecyclerView).addItemDecoration(HomeFilterItemDecoration())
    }

    override fun onBack() {
        this.dismiss()
    }

    fun show() {
        if (isShowing) return
        isShowing = true
    }

    /**
     * The listener fires at most once per show. A second dismiss, or one without an earlier show,
     * returns early.
     */
    fun dismiss() {
        if (!isShowing) return
        isShowing = false
        mListener?.onDismiss()
        unregister()
    }

    private fun unregister() {
        isShowing = false
    }

    fun refreshFilterData() {
        // Pushes null to the adapter if setFilterData was never called.
        mHomeFilterAdapter?.initFilterData(mFilterData)
    }

    fun setListener(listener: IFilterFragment) {
        mListener = listener
    }

    fun setNetFilterData(bean: ResourceGetBean?) {
        mHomeFilterAdapter?.initFilterData(bean)
    }

    fun setFilterData(resourceGetBean: ResourceGetBean) {
        this.mFilterData = resourceGetBean
    }

    override fun getLayoutID(): Int {
        return R.layout.filter_fragment_layout
    }

}

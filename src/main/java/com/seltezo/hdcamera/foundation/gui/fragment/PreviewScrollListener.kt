/*
 * Drives the fragment's multi-photo adapter from list scrolling. Horizontal movement goes to
 * scrollBy with the direction, item width and gap. A callback with dx of zero selects the item the
 * snap helper would snap to.
 */
package com.seltezo.hdcamera.foundation.gui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.seltezo.hdcamera.R

class PreviewScrollListener(private val fragment: BasePhotoPreviewFragment) : RecyclerView.OnScrollListener(){

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dx == 0){
            val layoutManager = fragment.mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).layoutManager as LinearLayoutManager
            // With no snap view, for example when the list is empty, nothing is selected.
            val findSnapView = fragment.mLinearSnapHelper!!.findSnapView(layoutManager) ?: return
            fragment.mMultiPhotoAdapter!!.selectItem(fragment.mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).getChildAdapterPosition(findSnapView))
        }else{
            // dx is nonzero here, so the flag is true exactly for positive dx. The gap is twice
            // mMarginNormal because neighbouring middle items each add mMarginNormal on the facing
            // side: a margin of 8 gives a gap of 16.
            fragment.mMultiPhotoAdapter!!.scrollBy(dx >= 0, fragment.mMultiItemWidth, fragment.mMarginNormal*2)
        }
    }
}

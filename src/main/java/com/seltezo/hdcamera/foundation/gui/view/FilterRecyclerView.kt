package com.seltezo.hdcamera.foundation.gui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.util.AttributeSet

/**
 * The filter strip over the camera preview: one full-width page per filter, looping; a swipe
 * snaps to the next filter and reports it, a tap or double tap on the preview goes to filterListener.
 */
class FilterRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var currentPosition = 0
    var tempPosition = 0
    var snapHelper: SnapHelper? = PagerSnapHelper()
    var filterListener: OnFilterSelectedListener? = null
    private val copyAssetSubscriber = CopyAssetSubscriber(this)

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper!!.attachToRecyclerView(this)
        val filterAdapter = FilterAdapter(context, ArrayList())
        filterAdapter.setFilterListener(FilterItemListener(this))
        adapter = filterAdapter
        addOnScrollListener(FilterScrollListener(this))
    }

    // The filter names arrive when the asset copy has installed the filters.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        copyAssetSubscriber.register()
    }

    override fun onDetachedFromWindow() {
        copyAssetSubscriber.unregister()
        super.onDetachedFromWindow()
    }

    /** Jumps (or glides, when smooth; the scroll listener then reports the filter) to a page. */
    fun scrollToItem(position: Int, smooth: Boolean) {
        if (smooth) {
            smoothScrollToPosition(position)
            return
        }
        currentPosition = position
        scrollToPosition(position)
        post(SnapRunnable(this))
    }

    /** Back to the first filter of the current lap, which is reported as selected. */
    fun reset() {
        val filterAdapter = adapter as FilterAdapter
        if (filterAdapter.realCount() == 0) return
        scrollToItem(currentPosition - currentPosition % filterAdapter.realCount(), false)
        filterListener?.onFilterSelected(currentPosition, filterAdapter.getItem(currentPosition))
    }
}

package com.seltezo.hdcamera.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.seltezo.hdcamera.foundation.util.SystemUtils

// Spaces the photo editor's filter items 4 dp apart, with 12 dp before the first
internal class FilterItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = SystemUtils.dpToPx(if (position == 0) 12f else 4f)
        outRect.right = if (position == (parent.adapter?.itemCount ?: 0) - 1) SystemUtils.dpToPx(12f) else 0
    }
}

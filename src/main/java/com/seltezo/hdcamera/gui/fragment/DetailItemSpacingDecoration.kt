package com.seltezo.hdcamera.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.seltezo.hdcamera.foundation.util.SystemUtils

// Spaces the effect option items 8 dp apart, with 16 dp before the first
internal class DetailItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = SystemUtils.dpToPx(if (position == 0) 16f else 8f)
        outRect.right = if (position == (parent.adapter?.itemCount ?: 0) - 1) SystemUtils.dpToPx(16f) else 0
    }
}

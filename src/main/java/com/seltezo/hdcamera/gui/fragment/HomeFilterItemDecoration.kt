package com.seltezo.hdcamera.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.seltezo.hdcamera.foundation.util.SystemUtils

// Spaces the home filter items 5 dp apart, with 15 dp before the first
internal class HomeFilterItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = SystemUtils.dpToPx(if (position == 0) 15f else 5f)
        outRect.right = if (position == (parent.adapter?.itemCount ?: 0) - 1) SystemUtils.dpToPx(15f) else 0
    }
}

/*
 * Sets horizontal offsets for preview items. The first item gets mMultiItemWidth on its left, the
 * last gets it on its right, and every other side gets mMarginNormal.
 */
package com.seltezo.hdcamera.foundation.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class PreviewItemDecoration(private val fragment: BasePhotoPreviewFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent!!.getChildAdapterPosition(view)
        val itemCount = parent.adapter!!.itemCount
        // With one item, only this branch runs, so its right offset is mMarginNormal. A position
        // of -1 for an unbound view falls to the last branch when the adapter is empty, and to the
        // middle branch otherwise.
        if (itemPosition == 0) {
            outRect?.left = fragment.mMultiItemWidth
            outRect?.right = fragment.mMarginNormal
        } else if (itemPosition == itemCount - 1) {
            outRect?.left = fragment.mMarginNormal
            outRect?.right = fragment.mMultiItemWidth
        } else {
            outRect?.left = fragment.mMarginNormal
            outRect?.right = fragment.mMarginNormal
        }
    }
}

/*
 * Sets the spacing of each item in a three-column album grid. The horizontal insets split a 10dp
 * margin by column, and every row after the first gets a top gap. Items in the last row get bottom
 * padding equal to the navigation bar height.
 */
package com.seltezo.hdcamera.gui.activity

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.seltezo.hdcamera.foundation.util.SystemUtils

class AlbumItemDecoration(val activity: AlbumActivity):RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val totalMargin = SystemUtils.dpToPx(10f)
        val position = parent?.getChildAdapterPosition(view)!!

        val column = position % 3// 计算这个child 处于第几个列

        // With a 30px margin, column 0 gets left 30 and right 10, column 1 gets 20 and 20, and
        // column 2 gets 10 and 30, so each gap between neighbours is 30.
        outRect?.left = totalMargin - column * totalMargin / 3
        outRect?.right = (column + 1) * totalMargin / 3

        if (position >= 3) {
            outRect?.top = totalMargin
        }
        val count = activity.photoList
        if (count != null) {
            val total = count.size
            val lastIndex = total - 1
            // size % 3 is the number of items in the last row, with 0 meaning a full row of three.
            // For example, 7 items leave one item, index 6. An empty list gives 0, and no position
            // matches.
            when(count.size%3){
                0->{
                    if(position == lastIndex || position == total -2 || position == total - 3){
                        outRect?.bottom = SystemUtils.getNavBarHeight(activity.applicationContext)
                    }
                }
                1->{
                    if(position == lastIndex){
                        outRect?.bottom = SystemUtils.getNavBarHeight(activity.applicationContext)
                    }
                }
                2->{
                    if(position == lastIndex || position == total -2){
                        outRect?.bottom = SystemUtils.getNavBarHeight(activity.applicationContext)
                    }
                }
            }
        }
    }
}

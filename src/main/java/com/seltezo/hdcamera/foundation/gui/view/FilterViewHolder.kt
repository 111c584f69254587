package com.seltezo.hdcamera.foundation.gui.view

import android.support.v7.widget.RecyclerView
import android.view.View

/** One page of the filter strip: the filter's name, centred (filter_recycler_view_layout). */
class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

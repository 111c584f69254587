package com.seltezo.hdcamera.gui.activity

import android.support.v7.widget.RecyclerView
import android.view.View

// Holds one line of the debug list
open class DebugViewHolder(root: View) : RecyclerView.ViewHolder(root)

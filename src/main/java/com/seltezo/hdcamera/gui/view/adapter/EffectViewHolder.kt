package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

// Holds one item view of its adapter
class EffectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

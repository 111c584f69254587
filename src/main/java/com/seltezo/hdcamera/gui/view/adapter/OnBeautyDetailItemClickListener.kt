package com.seltezo.hdcamera.gui.view.adapter

// Told which makeup detail item was tapped, with the previous and the new position
interface OnBeautyDetailItemClickListener {
    fun onItemClick(bean: BeautyDetailBean, beforePosition: Int, currentPosition: Int)
}

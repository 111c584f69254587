package com.seltezo.hdcamera.gui.view.adapter

// Told which beauty item was tapped, with the previous and the new position, and when the selected one is tapped again
interface OnBeautyItemClickListener {
    fun onItemClick(bean: BeautyNetBean, beforePosition: Int, currentPosition: Int)
    fun onSelectedItemClick(position: Int) {}
}

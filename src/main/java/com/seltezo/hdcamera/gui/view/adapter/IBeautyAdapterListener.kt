package com.seltezo.hdcamera.gui.view.adapter

// Told what was picked in the beauty, makeup or style list
interface IBeautyAdapterListener {
    fun onSelectionChanged(beforePosition: Int, currentPosition: Int)
    fun onItemSelected(bean: BeautyNetBean)
    fun onMakeupItemSelected(position: Int, bean: BeautyNetBean)
    fun onSelectedItemClicked(position: Int)
    fun onStyleItemSelected(bean: BeautyNetBean)
    fun onCustomStyleSelected()
}

package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.media.entity.MakeupLayer

// Told when a makeup detail item has been applied
interface IBeautyDetailAdapterListener {
    fun showSeekBar(layer: MakeupLayer)
    fun startItemClickAnim(mBeforeSelectedPosition: Int, position: Int)
}

package com.seltezo.hdcamera.gui.view.adapter

import com.seltezo.hdcamera.media.entity.MakeupLayer

// Tells a detail click listener which makeup detail item was applied, with the previous and the new position
internal class BeautyDetailClickForwarder(private val adapter: BeautyDetailAdapter,
                                          private val listener: OnBeautyDetailItemClickListener) : IBeautyDetailAdapterListener {
    override fun showSeekBar(layer: MakeupLayer) {
    }

    override fun startItemClickAnim(mBeforeSelectedPosition: Int, position: Int) {
        listener.onItemClick(adapter.mList[position], mBeforeSelectedPosition, position)
    }
}

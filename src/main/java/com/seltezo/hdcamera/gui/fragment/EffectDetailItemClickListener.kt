/*
 * Passes a tapped detail position, with the fragment's current effect bean, to its listener; a
 * null listener ignores the tap.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.gui.view.adapter.OnEffectDetailItemClickListener

/**
 * 相框详情选择监听事件
 */
internal class EffectDetailItemClickListener(private val fragment: EffectFragment) : OnEffectDetailItemClickListener {
    override fun onItemClick(position: Int) {
        fragment.mListener?.changeEffectDetail(fragment.mCurrentEffectBean, position)
    }
}

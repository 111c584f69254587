/*
 * A tap on an effect item asks the fragment's listener, when set, to capture or record.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.gui.view.adapter.OnItemClickListener

/**
 * 相框选择监听事件
 */
internal class EffectItemClickListener(private val fragment: EffectFragment) : OnItemClickListener {
    override fun onItemClick() {
        fragment.mListener?.captureOrRecord()
    }
}

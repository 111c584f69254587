package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.gui.view.adapter.EffectBean

// What the effect panel asks of its host
interface IEffectFragmentListener {
    fun changeEffectDetail(bean: EffectBean?, position: Int)
    fun switchCamera(type: Int?)
    fun captureOrRecord()
    fun changeEffect(bean: EffectBean)
    fun onDismiss()
}

package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.frame.mvp.IMvpView

// Receives the beauty, makeup, style, effect and filter resources the beauty presenter loads
interface IBeautyView : IMvpView {
    fun onBeautyResourceRefresh(response: ResourceGetBean)
    fun onEffectFail()
    fun onRecordResourceLoaded(response: ResourceGetBean)
    fun onBeautyResourceLoaded(response: ResourceGetBean)
    fun onBeautyResourceApplied(response: ResourceGetBean?)
    fun onBeautyResourceUpdated(response: ResourceGetBean?)
    fun onEffectResourceUpdated(response: ResourceGetBean)
    fun onBeautyResourceNet(response: ResourceGetBean?)
    fun onRecordResourceNet(response: ResourceGetBean?)
    fun onBeautyResourceSuccess(response: ResourceGetBean)
    fun onEffectResourceLoaded(response: ResourceGetBean)
    fun onStyleFail()
    fun onMakeupFail()
    fun onFilterFail()
    fun onBeautyFaceFail()
    fun onRecordResourceApplied(response: ResourceGetBean)
}

/*
 * Receives the beauty presenter's resource callbacks and forwards each response to the matching
 * fragment of the home activity, which it reaches through the permission listener. Beauty face,
 * makeup and style data go to beautyFragment, effect data goes to effectFragment, and record
 * resources go to recordFragment. A forward is skipped when the target fragment is null. Every
 * failure callback is empty.
 */
package com.seltezo.hdcamera.gui.activity

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.gui.fragment.BeautyFragment
import com.seltezo.hdcamera.gui.fragment.EffectFragment
import com.seltezo.hdcamera.gui.fragment.RecordFragment
import com.seltezo.hdcamera.presenter.IBeautyView

class HomeResourceViewCallback internal constructor(private val outer: PermissionGrantListener) : IBeautyView {
    override fun onBeautyResourceRefresh(response: ResourceGetBean) {
        // Refresh data goes to the plain style setter, while onBeautyResourceUpdated uses the net
        // style setter.
        outer.activity.beautyFragment?.setStyleData(response)
    }

    override fun onEffectFail() {

    }

    override fun onRecordResourceLoaded(response: ResourceGetBean) {
        outer.activity.recordFragment?.onRecordResourceLoaded(response)
    }

    override fun onBeautyResourceLoaded(response: ResourceGetBean) {
        outer.activity.beautyFragment?.setBeautyFaceData(response)
    }

    override fun onBeautyResourceApplied(response: ResourceGetBean?) {
        // Nullable responses are passed on unchanged, so these fragment setters can receive null.
        outer.activity.beautyFragment?.setNetMakeupData(response)
    }

    override fun onBeautyResourceUpdated(response: ResourceGetBean?) {
        outer.activity.beautyFragment?.setNetStyleData(response)
    }

    override fun onEffectResourceUpdated(response: ResourceGetBean) {
        outer.activity.effectFragment?.setNetEffectData(response)
    }

    override fun onBeautyResourceNet(response: ResourceGetBean?) {
        outer.activity.beautyFragment?.setNetBeautyFace(response)
    }

    override fun onRecordResourceNet(response: ResourceGetBean?) {
        outer.activity.recordFragment?.onRecordResourceNet(response)
    }

    override fun onBeautyResourceSuccess(response: ResourceGetBean) {
        outer.activity.beautyFragment?.setBeatyMakeupData(response)
    }

    override fun onEffectResourceLoaded(response: ResourceGetBean) {
        outer.activity.effectFragment?.setEffectData(response)
    }

    override fun onStyleFail() {

    }

    override fun onMakeupFail() {
    }

    override fun onFilterFail() {

    }

    override fun onBeautyFaceFail() {

    }

    override fun onRecordResourceApplied(response: ResourceGetBean) {
        outer.activity.recordFragment?.onRecordResourceApplied(response)
    }
}

package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.eventcenter.eventsubscriber.CopyAssetToAppSubscriber
import com.seltezo.hdcamera.eventcenter.events.CopyAssetsToAppEvent

class RecorderFilterSubscriber : CopyAssetToAppSubscriber() {


    /**
     * Left empty so copy-asset events skip the base class handler entirely.
     */
    override fun onEventMainThread(event: CopyAssetsToAppEvent?) {
    }
}

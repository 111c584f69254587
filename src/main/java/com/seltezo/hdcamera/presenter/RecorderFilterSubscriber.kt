/*
 * Subscribes to asset-copy events on the main thread but ignores every event it receives.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.dispatch.event.CopyAssetToAppSubscriber
import com.seltezo.hdcamera.event.CodeEvent

class RecorderFilterSubscriber : CopyAssetToAppSubscriber() {


    override fun onEventMainThread(event: CodeEvent?) {
    }
}

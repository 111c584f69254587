/*
 * Provides one shared FaceConfigManager, created lazily and under synchronization on first access,
 * with a method that takes face-detection info.
 */
package com.seltezo.hdcamera.media.faceconfig

import com.core.glcore.cv.MMCVInfo

class FaceConfigManager private constructor() {

    companion object {
        val instance: FaceConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FaceConfigManager()
        }
    }

    fun obtainFaceConfig( mmcvInfo: MMCVInfo ) {

    }
}

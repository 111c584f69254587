/*
 * Saves each finished skin-quality score under its user id through the shared FilterConfigHelper
 * instance.
 */
package com.seltezo.hdcamera.media

import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.filter.quality.skin.SkinQualityListener

class SkinQualityReporter : SkinQualityListener {

    override fun skinQualityComplete(trackId: Int, userId: String, value: Float) {
        FilterConfigHelper.getInstance().saveSkinQuality(userId, value)
    }
}

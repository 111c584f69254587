package com.seltezo.hdcamera.media.filter.quality.skin

import kotlin.math.roundToInt

// A skin quality listener told the rounded quality of a finished face and that face's tracking id.
interface QualityListener : SkinQualityListener {
    fun onNotifyQuality(quality: Int, newState: Int)

    override fun skinQualityComplete(track_id: Int, user_id: String, value: Float) = onNotifyQuality(value.roundToInt(), track_id)
}

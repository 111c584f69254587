/*
 * Callback that receives a finished skin-quality value for one tracked face.
 */
package com.seltezo.hdcamera.media.filter.quality.skin

interface SkinQualityListener {
    fun skinQualityComplete(track_id:Int,user_id : String,value:Float)
}

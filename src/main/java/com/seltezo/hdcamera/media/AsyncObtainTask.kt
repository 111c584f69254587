package com.seltezo.hdcamera.media

// The skin level a smoothing filter starts with before the user's level arrives.
object AsyncObtainTask {
    private const val DEFAULT_SKIN_LEVEL = 1

    @JvmStatic
    fun getDefaultSkinLevel(): Int = DEFAULT_SKIN_LEVEL
}

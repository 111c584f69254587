package com.seltezo.hdcamera.gui.style

// Kinds of special effects
object EffectType {
    const val NORMAL = "normal"

    @JvmStatic
    fun getDefault(): String = NORMAL
}

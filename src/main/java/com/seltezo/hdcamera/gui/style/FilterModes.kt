package com.seltezo.hdcamera.gui.style

// Filter modes of the render config and the special effect ids
object FilterModes {
    const val none = "none"
    const val lookup = "lookup"
    const val lookupOnly = "lookupOnly"

    object EffectType {
        @JvmStatic fun normal() = "normal"
        @JvmStatic fun rainbow() = "rainbow"
        @JvmStatic fun rainbow2() = "rainbow2"
        @JvmStatic fun glitter() = "glitter"
        @JvmStatic fun light() = "light"
        @JvmStatic fun heatDeath() = "heatDeath"
        @JvmStatic fun headEnlarge() = "headEnlarge"
        @JvmStatic fun bokeh() = "bokeh"
        @JvmStatic fun blinkEffectId() = "blink"
        @JvmStatic fun doubleBlinkEffectId() = "doubleBlink"
        @JvmStatic fun defaultEffectId() = normal()
        @JvmStatic fun specialType() = "special"
    }
}

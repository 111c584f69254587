package com.seltezo.hdcamera.gui.view

// The level of the beauty panel being shown: the style list or the beauty items
object BeautyType {
    private const val STYLE = "style"
    private const val BEAUTY = "beauty"
    private var current = STYLE

    @JvmStatic fun getStyle(): String = STYLE
    @JvmStatic fun getBeauty(): String = BEAUTY
    @JvmStatic fun getCurrent(): String = current
    @JvmStatic fun getPosition(): String = current
    @JvmStatic fun setCurrent(type: String) {
        current = type
    }

    // The level the panel opens with
    object BeautyTypeHolder {
        @JvmStatic fun getDefault(): String = STYLE
        @JvmStatic fun setCurrent(type: String) = BeautyType.setCurrent(type)
    }
}

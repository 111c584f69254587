package com.seltezo.hdcamera.gui.view

// Which list the beauty panel's seek bar is adjusting
object BeautyTypeHolder {
    const val BEAUTY = 0
    const val FILTER = 1
    @JvmStatic
    var currentType = BEAUTY
}

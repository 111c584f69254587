package com.seltezo.hdcamera.gui.style

// List positions of the styles; the custom entry sits at 0
object BeautyStyleIndexes {
    const val NONE = 0
    const val FIRST_STYLE = 1
    const val SECOND_STYLE = 2
    const val THIRD_STYLE = 3
    const val FOURTH_STYLE = 4
    const val FIFTH_STYLE = 5
    const val SIXTH_STYLE = 6
    const val SEVENTH_STYLE = 7
}

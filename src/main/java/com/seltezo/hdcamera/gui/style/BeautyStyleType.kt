package com.seltezo.hdcamera.gui.style

// Beauty style kinds, the numeric side of BeautyStyleID
object BeautyStyleType {
    const val CUSTOM = 0
    const val AUTO = 1
    const val GIRLY = 2
    const val LOLI = 3
    const val POWER = 4
    const val YOUTH = 5
    const val ELF = 6
    const val NATURAL = 7
}

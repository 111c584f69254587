package com.seltezo.hdcamera.gui.style

// Style applied to a face: none or one of the style kinds
object StyleType {
    const val NONE = -1
}

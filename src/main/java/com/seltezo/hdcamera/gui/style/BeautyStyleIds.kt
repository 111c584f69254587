package com.seltezo.hdcamera.gui.style

// The same style ids under the name some callers use
typealias BeautyStyleIds = BeautyStyleID

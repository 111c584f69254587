package com.seltezo.hdcamera.gui.fragment

// The video preview's listener under the name the fragment uses
typealias VideoPreviewListener = IVideoPreviewListener

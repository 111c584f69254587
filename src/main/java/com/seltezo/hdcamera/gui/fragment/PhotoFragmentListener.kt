package com.seltezo.hdcamera.gui.fragment

// The photo preview's listener under the name the fragment uses
typealias PhotoFragmentListener = IPhotoFragmentListener

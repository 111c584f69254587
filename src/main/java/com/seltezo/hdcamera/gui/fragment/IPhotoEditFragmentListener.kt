package com.seltezo.hdcamera.gui.fragment

// The photo editor's listener under the name the editor uses
typealias IPhotoEditFragmentListener = PhotoEditListener

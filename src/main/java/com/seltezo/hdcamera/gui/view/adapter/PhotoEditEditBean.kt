package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.drawable.Drawable

// One entry of the photo editor's edit list: its icon, name and index
class PhotoEditEditBean(val drawable: Drawable, val name: String, val index: Int)

package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.drawable.Drawable

// One makeup detail item: its icon (a drawable or a file url), title, layer id, colours and layer name
class BeautyDetailBean(
        val drawable: Drawable?,
        val url: String,
        val name: String,
        val valueType: String,
        val overlayColor: Int,
        val titleColor: Int,
        val background: Drawable?,
        val layerName: String
)

package com.seltezo.hdcamera.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** An icon button that dims while pressed and while disabled. */
class SelectorImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    init {
        isClickable = true
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        imageAlpha = if (isPressed || !isEnabled) 128 else 255
    }
}

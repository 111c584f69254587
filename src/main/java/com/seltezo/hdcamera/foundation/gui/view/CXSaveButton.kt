package com.seltezo.hdcamera.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** The round save button of the preview screens; it fades while saving is not possible. */
class CXSaveButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    fun enable(enable: Boolean) {
        isEnabled = enable
        alpha = if (enable) 1f else 0.4f
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        scaleX = if (isPressed) 0.9f else 1f
        scaleY = scaleX
    }
}

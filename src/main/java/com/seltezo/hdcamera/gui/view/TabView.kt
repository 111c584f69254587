package com.seltezo.hdcamera.gui.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils

// A tab title with a small dot under it that marks the selected tab
class TabView(context: Context) : LinearLayout(context) {
    private val title = TextView(context)
    private val icon = View(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        title.gravity = Gravity.CENTER
        title.setTextColor(resources.getColor(R.color.color_ffffff))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val size = SystemUtils.dpToPx(4f)
        val params = LayoutParams(size, size)
        params.topMargin = size
        icon.setBackgroundColor(Color.WHITE)
        addView(icon, params)
    }

    fun setTabTitle(text: String) {
        title.text = text
    }

    fun setTabTitleSize(size: Float) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTabIconVisible(visible: Boolean) {
        icon.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTabTextFocus(focus: Boolean) {
        title.alpha = if (focus) 1f else 0.5f
    }
}

package com.seltezo.hdcamera.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.seltezo.hdcamera.foundation.util.SystemUtils

// A row of dots, one per picture, with the current one drawn opaque
class CXIndicateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var count = 0
        set(value) {
            field = value
            invalidate()
        }
    var currentIndex = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val radius = SystemUtils.dpToPx(3f).toFloat()
        val gap = radius * 4
        var x = (width - gap * (count - 1)) / 2
        for (i in 0 until count) {
            paint.color = if (i == currentIndex) Color.WHITE else Color.argb(102, 255, 255, 255)
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}

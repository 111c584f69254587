package com.seltezo.hdcamera.foundation.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The small shutter shown while a panel covers the camera controls: a white ring round a white
 * dot (photo) or a red one (video); its click takes a photo or starts recording by switchStyle.
 */
class CXSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    enum class SwitchStyle(val style: Int) {
        PHOTO(0),
        VIDEO(1)
    }

    var switchStyle = SwitchStyle.PHOTO.style
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val size = (72 * resources.displayMetrics.density).toInt()

    init {
        isClickable = true
    }

    fun setStyle(style: Int) {
        switchStyle = style
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = Math.min(width, height) / 2f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius / 8
        paint.color = Color.WHITE
        canvas.drawCircle(width / 2f, height / 2f, radius - paint.strokeWidth, paint)
        paint.style = Paint.Style.FILL
        paint.color = if (switchStyle == SwitchStyle.PHOTO.style) Color.WHITE else Color.parseColor("#E60000")
        canvas.drawCircle(width / 2f, height / 2f, radius * 0.6f, paint)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = if (isPressed) 0.7f else 1f
    }
}

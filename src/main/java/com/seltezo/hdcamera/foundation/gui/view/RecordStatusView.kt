package com.seltezo.hdcamera.foundation.gui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

// The shutter: a white disc in photo mode, a red one in video mode, with the recorded segments drawn as arcs of a ring that one full turn fills in MAX_RECORD_DURATION
class RecordStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class Status { RECORD_VIDEO_IDLE, RECORD_VIDEO_START, RECORD_VIDEO_RUNNING, RECORD_VIDEO_STOP }

    // One recorded segment, in degrees from the top of the ring
    class Segment(val startAngle: Float, val sweepAngle: Float)

    // The running segment: what was recorded before it
    class CacheBean(val recordedAngle: Float)

    var mRecordStatus = Status.RECORD_VIDEO_IDLE
    var mListener: IRecordStatusViewListener? = null
    val mCacheList = mutableListOf<Segment>()
    var mCacheBean: CacheBean? = null
    var mCurrentAngle = 0f
    var mCurrentRadius = -1f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ringRect = RectF()

    init {
        setOnClickListener(RecordStatusClickListener(this))
    }

    fun setPhotoMode(photoMode: Boolean) {
        if (mRecordStatus == Status.RECORD_VIDEO_RUNNING) return
        mRecordStatus = when {
            photoMode -> Status.RECORD_VIDEO_IDLE
            mCacheList.isEmpty() -> Status.RECORD_VIDEO_START
            else -> Status.RECORD_VIDEO_STOP
        }
        animate(if (mCurrentRadius < 0) innerRadius() else mCurrentRadius, innerRadius(), RADIUS_ANIM_DURATION)
    }

    fun startRecord() {
        val recorded = recordedAngle()
        mCacheBean = CacheBean(recorded)
        mCurrentAngle = 0f
        mRecordStatus = Status.RECORD_VIDEO_RUNNING
        animate(0f, 360f - recorded, ((360f - recorded) / 360f * MAX_RECORD_DURATION).toLong())
    }

    fun stopRecord() {
        if (mRecordStatus != Status.RECORD_VIDEO_RUNNING) return
        animator?.cancel()
        val bean = mCacheBean
        if (bean != null && mCurrentAngle > 0f) mCacheList.add(Segment(bean.recordedAngle, mCurrentAngle))
        mCacheBean = null
        mCurrentAngle = 0f
        mRecordStatus = Status.RECORD_VIDEO_STOP
        mCurrentRadius = innerRadius()
        invalidate()
    }

    fun removeLast() {
        if (mCacheList.isNotEmpty()) mCacheList.removeAt(mCacheList.size - 1)
        if (mCacheList.isEmpty() && mRecordStatus == Status.RECORD_VIDEO_STOP) mRecordStatus = Status.RECORD_VIDEO_START
        invalidate()
    }

    fun removeAll() {
        animator?.cancel()
        mCacheList.clear()
        mCacheBean = null
        mCurrentAngle = 0f
        if (mRecordStatus != Status.RECORD_VIDEO_IDLE) mRecordStatus = Status.RECORD_VIDEO_START
        mCurrentRadius = innerRadius()
        invalidate()
    }

    private fun recordedAngle(): Float = mCacheList.lastOrNull()?.let { it.startAngle + it.sweepAngle } ?: 0f

    private fun innerRadius(): Float {
        val outer = Math.min(width, height) / 2f
        return if (mRecordStatus == Status.RECORD_VIDEO_IDLE) outer * 0.8f else outer * 0.6f
    }

    private fun animate(from: Float, to: Float, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener(RecordAnimationListener(this@RecordStatusView))
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val ringWidth = Math.min(width, height) * 0.08f
        val outer = Math.min(width, height) / 2f - ringWidth / 2f
        ringRect.set(cx - outer, cy - outer, cx + outer, cy + outer)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringWidth
        paint.color = Color.WHITE
        canvas.drawCircle(cx, cy, outer, paint)
        paint.color = RECORD_COLOR
        for (segment in mCacheList) canvas.drawArc(ringRect, segment.startAngle - 90f, segment.sweepAngle, false, paint)
        mCacheBean?.let { canvas.drawArc(ringRect, it.recordedAngle - 90f, mCurrentAngle, false, paint) }

        paint.style = Paint.Style.FILL
        paint.color = if (mRecordStatus == Status.RECORD_VIDEO_IDLE) Color.WHITE else RECORD_COLOR
        canvas.drawCircle(cx, cy, if (mCurrentRadius < 0) innerRadius() else mCurrentRadius, paint)
    }

    companion object {
        const val MAX_RECORD_DURATION = 15000L
        private const val RADIUS_ANIM_DURATION = 200L
        private val RECORD_COLOR = Color.parseColor("#FF4A4A")
    }
}

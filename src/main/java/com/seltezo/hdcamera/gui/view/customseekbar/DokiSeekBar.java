package com.seltezo.hdcamera.gui.view.customseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar: a track, the filled part up to the thumb, and a round thumb. In special
 * mode the fill starts at the middle of the track. Settings come from a SeekBarConfigBuilder.
 */
public class DokiSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(DokiSeekBar seekBar, int progress, float progressFloat);

        void getProgressOnActionUp(DokiSeekBar seekBar, int progress, float progressFloat);

        void getProgressOnFinally(DokiSeekBar seekBar, int progress, float progressFloat);
    }

    /** A listener that needs only some of the callbacks. */
    public abstract static class SimpleProgressChangedListener implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(DokiSeekBar seekBar, int progress, float progressFloat) {
            onProgressChanged(progressFloat);
            onProgressChanged(progress, seekBar != null && seekBar.fromUser);
        }

        public void onProgressChanged(float progress) {
        }

        public void onProgressChanged(int progress, boolean fromUser) {
        }

        @Override
        public void getProgressOnActionUp(DokiSeekBar seekBar, int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(DokiSeekBar seekBar, int progress, float progressFloat) {
        }
    }

    public interface OnProgressStatusChangedListener {
        void onProgressChanged(DokiSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void onSeekStart(DokiSeekBar seekBar, int progress, float progressFloat);

        void onSeekStop(DokiSeekBar seekBar, int progress, float progressFloat);
    }

    boolean isAnimRunning;
    boolean pendingFlag;
    private boolean fromUser;
    private boolean special;
    private float min = 0f;
    private float max = 100f;
    private float progress;
    private int segments;
    private int trackColor = Color.argb(77, 255, 255, 255);
    private int progressColor = Color.WHITE;
    private int thumbColor = Color.WHITE;
    private int thumbRadius;
    private int trackHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener progressListener;
    private OnProgressStatusChangedListener statusListener;
    private SeekBarConfigBuilder configBuilder;

    public DokiSeekBar(Context context) {
        this(context, null);
    }

    public DokiSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = SizeUtil.dpToPx(8);
        trackHeight = SizeUtil.dpToPx(2);
    }

    public SeekBarConfigBuilder getConfigBuilder() {
        if (configBuilder == null) {
            configBuilder = new SeekBarConfigBuilder(this);
        }
        configBuilder.minValue = min;
        configBuilder.maxValue = max;
        configBuilder.initialValue = progress;
        configBuilder.segments = segments;
        return configBuilder;
    }

    void applyConfig(SeekBarConfigBuilder builder) {
        min = builder.minValue;
        max = builder.maxValue > builder.minValue ? builder.maxValue : builder.minValue + 1;
        segments = builder.segments;
        if (builder.secondaryColor != 0) {
            trackColor = builder.secondaryColor;
        }
        if (builder.primaryColor != 0) {
            progressColor = builder.primaryColor;
        }
        if (builder.thumbColor != 0) {
            thumbColor = builder.thumbColor;
        }
        if (builder.thumbSize > 0) {
            thumbRadius = builder.thumbSize / 2;
        }
        progress = clamp(builder.initialValue);
        pendingFlag = true;
        post(new RequestLayoutTask(this));
        post(new ResetFlagTask(this));
        invalidate();
    }

    public void setSpecial(boolean special) {
        this.special = special;
        invalidate();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public float getProgressFloat() {
        return progress;
    }

    /** Moves the thumb there from code; the listeners hear it with fromUser false. */
    public void setProgress(float value) {
        final float target = clamp(value);
        final float start = progress;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(150);
        animator.addUpdateListener(animation -> {
            progress = start + (target - start) * (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimEndListener(this));
        isAnimRunning = true;
        animator.start();
        progress = target;
        notifyProgress(false);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public void setOnProgressStatusChangedListener(OnProgressStatusChangedListener listener) {
        this.statusListener = listener;
    }

    private float clamp(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        if (segments > 0) {
            float step = (max - min) / segments;
            clamped = min + Math.round((clamped - min) / step) * step;
        }
        return clamped;
    }

    private void notifyProgress(boolean byUser) {
        fromUser = byUser;
        int value = Math.round(progress);
        if (progressListener != null) {
            progressListener.onProgressChanged(this, value, progress);
        }
        if (statusListener != null) {
            statusListener.onProgressChanged(this, value, progress, byUser);
        }
        fromUser = false;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xFor(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = thumbRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(trackHeight);
        paint.setColor(trackColor);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        float from = special ? xFor((min + max) / 2) : trackLeft();
        float thumbX = xFor(progress);
        paint.setColor(progressColor);
        canvas.drawLine(from, y, thumbX, y, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackRight() <= trackLeft()) {
            return false;
        }
        float value = min + (max - min) * (event.getX() - trackLeft()) / (trackRight() - trackLeft());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (statusListener != null) {
                    statusListener.onSeekStart(this, Math.round(progress), progress);
                }
                progress = clamp(value);
                notifyProgress(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = clamp(value);
                notifyProgress(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                if (progressListener != null) {
                    progressListener.getProgressOnActionUp(this, Math.round(progress), progress);
                    progressListener.getProgressOnFinally(this, Math.round(progress), progress);
                }
                if (statusListener != null) {
                    statusListener.onSeekStop(this, Math.round(progress), progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

package com.seltezo.hdcamera.gui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob that slides and changes colour.
 * state: 0 idle, 5 switching (the animator moves the knob from startStyle to endStyle).
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    static class ViewState {
        float x;
        float radius;
        int color;
        int alpha;
    }

    int state = 0;
    boolean checked = false;
    final ViewState currentStyle = new ViewState();
    final ViewState startStyle = new ViewState();
    final ViewState endStyle = new ViewState();
    final ArgbEvaluator evaluator = new ArgbEvaluator();
    int startColor = Color.parseColor("#33000000");
    int endColor = Color.parseColor("#FFFF9E9E");
    int maxAlpha = 255;
    float minX;
    float maxX;
    float radius;
    private float knobRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(200);
        animator.addUpdateListener(new SwitchButtonUpdateListener(this));
        animator.addListener(new SwitchButtonAnimatorListener(this));
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = h / 2f;
        knobRadius = radius - 2;
        minX = radius;
        maxX = w - radius;
        track.set(0, 0, w, h);
        applyState(currentStyle, checked);
    }

    private void applyState(ViewState style, boolean on) {
        style.x = on ? maxX : minX;
        style.color = on ? endColor : startColor;
        style.radius = on ? radius : 0;
        style.alpha = on ? maxAlpha : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(currentStyle.color);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(currentStyle.x, radius, knobRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && state == 0) {
            startAnimation();
            performClick();
        }
        return true;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        applyState(currentStyle, checked);
        postInvalidate();
        notifyStateChanged();
    }

    /** Slides the knob to the other side; the animator listener flips checked at the end. */
    void startAnimation() {
        if (animator.isRunning()) {
            return;
        }
        state = 5;
        applyState(startStyle, checked);
        applyState(endStyle, !checked);
        animator.start();
    }

    void notifyStateChanged() {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}

package com.seltezo.hdcamera.gui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * A video surface that leaves when dragged down far enough and reports taps; the background alpha
 * follows the drag. The animator listener moves status on and reports it through listener.
 */
public class SmoothTextureView extends TextureView {

    public enum Status {
        STATE_NORMAL, STATE_IN, STATE_OUT
    }

    public interface SmoothTextureTransformCallback {
        void onTransformCompleted(Status status);
    }

    public interface TransformOutListener {
        void onTransformOut();
    }

    public interface TextureViewClickListener {
        void onClick();
    }

    public interface AlphaChangeListener {
        void onAlphaChange(int alpha);
    }

    interface OnStatusChangedListener {
        void onStatusChanged(Status status);
    }

    private static final float DRAG_OUT_FRACTION = 0.2f;

    Status status = Status.STATE_NORMAL;
    final OnStatusChangedListener listener = this::dispatchStatus;
    private final List<SmoothTextureTransformCallback> transformListeners = new ArrayList<>();
    private Rect thumbRect;
    private TransformOutListener transformOutListener;
    private TextureViewClickListener clickListener;
    private AlphaChangeListener alphaChangeListener;
    private float downY;
    private float dragY;

    public SmoothTextureView(Context context) {
        this(context, null);
    }

    public SmoothTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    public void setTextureViewClickListener(TextureViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setTransformOutListener(TransformOutListener listener) {
        this.transformOutListener = listener;
    }

    public void setAlphaChangeListener(AlphaChangeListener listener) {
        this.alphaChangeListener = listener;
    }

    public void addTransformListener(SmoothTextureTransformCallback callback) {
        transformListeners.add(callback);
    }

    private void dispatchStatus(Status status) {
        for (SmoothTextureTransformCallback callback : new ArrayList<>(transformListeners)) {
            callback.onTransformCompleted(status);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getRawY() > downY) {
                    moveTo(event.getRawY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragY > getHeight() * DRAG_OUT_FRACTION && transformOutListener != null) {
                    transformOutListener.onTransformOut();
                } else if (dragY > 0) {
                    moveTo(0);
                } else if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveTo(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float y) {
        dragY = y;
        setTranslationY(y);
        float scale = 1f - Math.min(y / Math.max(getHeight(), 1), 0.5f);
        setScaleX(scale);
        setScaleY(scale);
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChange((int) (255 * scale));
        }
    }

    /** Shrinks the surface into its thumbnail; the listeners hear STATE_OUT at the end. */
    public void transformOut() {
        status = Status.STATE_OUT;
        float endScale = thumbRect != null && getWidth() > 0 ? (float) thumbRect.width() / getWidth() : 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(getScaleX(), endScale);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            setScaleX(scale);
            setScaleY(scale);
        });
        animator.addListener(new SmoothTextureViewAnimatorListener(this));
        animator.start();
    }
}

package com.seltezo.hdcamera.gui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;
import com.seltezo.hdcamera.gui.view.customphotoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture page that can shrink back into the thumbnail it was opened from, and that leaves when
 * dragged down far enough. The background alpha follows the drag and the shrink.
 */
public class SmoothImageView extends PhotoView {

    public enum Status {
        STATE_NORMAL, STATE_IN, STATE_OUT, STATE_MOVE
    }

    public interface SmoothImageTransformCallback {
        void onTransformCompleted(Status status);
    }

    public interface TransformOutListener {
        void onTransformOut();
    }

    public interface AlphaChangeListener {
        void onAlphaChange(int alpha);
    }

    private static int duration = 300;
    private static final float DRAG_OUT_FRACTION = 0.2f;

    private final PhotoViewAttacher attacher = new PhotoViewAttacher(this);
    private final List<SmoothImageTransformCallback> transformListeners = new ArrayList<>();
    private Rect thumbRect;
    private Status status = Status.STATE_NORMAL;
    private TransformOutListener transformOutListener;
    private AlphaChangeListener alphaChangeListener;
    private float downY;
    private float dragY;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(attacher);
    }

    public static void setDuration(int millis) {
        duration = millis;
    }

    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setTransformOutListener(TransformOutListener listener) {
        this.transformOutListener = listener;
    }

    public void setAlphaChangeListener(AlphaChangeListener listener) {
        this.alphaChangeListener = listener;
    }

    public void addTransformListener(SmoothImageTransformCallback callback) {
        transformListeners.add(callback);
    }

    /** True while the picture is neither dragged nor animating. */
    public boolean isOriginalState() {
        return status == Status.STATE_NORMAL && dragY == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && event.getRawY() > downY) {
                    moveTo(event.getRawY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragY > getHeight() * DRAG_OUT_FRACTION && transformOutListener != null) {
                    status = Status.STATE_MOVE;
                    transformOutListener.onTransformOut();
                } else if (dragY > 0) {
                    moveTo(0);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void moveTo(float y) {
        dragY = y;
        setTranslationY(y);
        float scale = 1f - Math.min(y / Math.max(getHeight(), 1), 0.5f);
        setScaleX(scale);
        setScaleY(scale);
        notifyAlpha((int) (255 * scale));
    }

    private void notifyAlpha(int alpha) {
        if (alphaChangeListener != null) {
            alphaChangeListener.onAlphaChange(alpha);
        }
    }

    /** Shrinks the picture into its thumbnail, then tells callback and the added listeners. */
    public void transformOut(final SmoothImageTransformCallback callback) {
        status = Status.STATE_OUT;
        final float startX = getTranslationX();
        final float startY = getTranslationY();
        final float startScale = getScaleX();
        float endScale = 0f;
        float endX = 0f;
        float endY = 0f;
        if (thumbRect != null && getWidth() > 0 && getHeight() > 0) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            endScale = Math.min((float) thumbRect.width() / getWidth(), (float) thumbRect.height() / getHeight());
            endX = thumbRect.centerX() - (location[0] - startX + getWidth() / 2f);
            endY = thumbRect.centerY() - (location[1] - startY + getHeight() / 2f);
        }
        final float toScale = endScale;
        final float toX = endX;
        final float toY = endY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            setTranslationX(startX + (toX - startX) * f);
            setTranslationY(startY + (toY - startY) * f);
            setScaleX(startScale + (toScale - startScale) * f);
            setScaleY(startScale + (toScale - startScale) * f);
            notifyAlpha((int) (255 * (1 - f)));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onTransformCompleted(Status.STATE_OUT);
                }
                for (SmoothImageTransformCallback listener : new ArrayList<>(transformListeners)) {
                    listener.onTransformCompleted(Status.STATE_OUT);
                }
            }
        });
        animator.start();
    }
}

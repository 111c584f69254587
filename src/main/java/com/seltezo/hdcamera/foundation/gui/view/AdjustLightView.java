/*
 * Overlay that shows a focus frame where the user taps, with a scrollable light slider beside it.
 * showFocusAt positions the frame, puts the slider on the side away from the screen's right edge
 * and centres its scroll. It then reports the hint size to the FocusListener and plays a short
 * shrink animation. Scrolling the slider goes through FocusGestureListener, which turns the scroll
 * offset into lightLevel, and a delayed message 0 on hideHandler hides the view through
 * FocusHideHandler after inactivity. The package-private fields are shared with those helper
 * classes.
 */
package com.seltezo.hdcamera.foundation.gui.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

public class AdjustLightView extends FrameLayout {
    private static final int HIDE_DELAY_MS = 2700;
    private static final int SCROLL_HIDE_DELAY_MS = 2000;
    ScrollView scrollView;
    /**
     * Starts outside the -1 to 1 range that scrolling later writes into it.
     */
    float lightLevel = -100f;
    Handler hideHandler = new Handler(new FocusHideHandler(this));
    GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(), new FocusGestureListener(this));
    /**
     * Must be set before showFocusAt, hideFocusView or any scroll, because they call it without a
     * null check.
     */
    FocusListener focusListener;
    ObjectAnimator scaleAnimator;
    private FrameLayout focusContainer;
    private LinearLayout scrollContent;
    private ImageView focusHint;

    public AdjustLightView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AdjustLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdjustLightView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.honey_record_focus_mask_view, this);
        focusContainer = findViewById(R.id.focus_container);
        scrollView = findViewById(R.id.white_balance_scroll_view);
        scrollContent = findViewById(R.id.scroll_content_container);
        focusHint = findViewById(R.id.honey_icon_focus_hint);
        // Stays invisible until the first showFocusAt, and hideFocusView later uses GONE.
        AdjustLightView.this.setVisibility(View.INVISIBLE);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public void hideFocusView() {
        AdjustLightView.this.setVisibility(View.GONE);
        focusListener.onFocusHidden();
    }

    final int getScrollRange() {
        float d = scrollView.getMeasuredHeight();
        // Content height minus viewport height, for example 600 − 200 = 400, is the furthest the
        // slider can scroll, and both views must already be measured.
        return (int) (scrollContent.getMeasuredHeight() - d);
    }

    /**
     * 对焦框缩放动画
     */
    private void playScaleAnimation() {
        PropertyValuesHolder animWidth;
        PropertyValuesHolder animHeight;
        // Built once and reused, and FocusGestureListener checks it to ignore taps while it runs.
        if (scaleAnimator == null) {
            animWidth = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1.0f);
            animHeight = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1.0f);
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(focusContainer, animWidth, animHeight);
            scaleAnimator.setDuration(200);
        }
        scaleAnimator.start();
    }

    private boolean isAtRightEdge(MotionEvent ev) {
        // Uses the frame's current X, so it must be called after the frame has been positioned.
        return focusContainer.getX() + focusContainer.getMeasuredWidth() > SystemUtils.getScreenWidth();
    }

    public void showFocusAt(MotionEvent ev) {
        //忽略靠近顶部和底部的点击
        if (ev.getY() < SystemUtils.dpToPx(100)) {
            return;
        }
        // The bottom margin is 170dp, larger than the 100dp margin used at the top.
        if (ev.getY() > SystemUtils.getScreenHeight() - SystemUtils.dpToPx(170)) {
            return;
        }

        setVisibility(View.VISIBLE);
        // Centres the frame on the tap: an 80px-wide frame tapped at x = 300 is placed at 260.
        focusContainer.setX(ev.getX() - focusContainer.getMeasuredWidth() / 2);
        focusContainer.setY(ev.getY() - focusContainer.getMeasuredHeight() / 2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        // The slider goes to START when the frame overruns the screen width, and to END otherwise.
        if (isAtRightEdge(ev)) {
            params.gravity = Gravity.START;
        } else {
            params.gravity = Gravity.END;
        }
        scrollView.setLayoutParams(params);
        // Scrolls halfway, for example to 200 of a 400 range.
        scrollView.scrollTo(0, getScrollRange() / 2);
        // Removing first leaves only one pending hide, 2700ms after this tap.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, HIDE_DELAY_MS);

        int imageWidth = focusHint.getWidth();
        int imageHeight = focusHint.getHeight();
        focusListener.onFocusSet(ev, imageWidth, imageHeight);

        playScaleAnimation();
    }

    public void setOnFocusListener(FocusListener listener) {
        focusListener = listener;
    }

    public interface FocusListener {
        void onFocusHidden();

        void onLightChanged(float level);

        void onFocusSet(MotionEvent event, int hintWidth, int hintHeight);
    }

}

/*
 * Gesture handling for AdjustLightView's slider: scrolling updates the light level and restarts
 * the hide timer, and a tap can move the focus frame.
 */
package com.seltezo.hdcamera.foundation.gui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FocusGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AdjustLightView view;

    FocusGestureListener(AdjustLightView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = super.onScroll(e1, e2, distanceX, distanceY);
        // Scroll offset divided by the range, clamped to −1 to 1, so scrollY 100 over a range of
        // 400 gives 0.25.
        view.lightLevel = (float) view.scrollView.getScrollY() / view.getScrollRange();
        if (view.lightLevel >= 1.0f) {
            view.lightLevel = 1.0f;
        }
        if (view.lightLevel <= -1.0f) {
            view.lightLevel = -1.0f;
        }
        view.focusListener.onLightChanged(view.lightLevel);
        view.hideHandler.removeMessages(0x00);
        // Restarts the hide timer at 2000ms, shorter than the 2700ms used after a tap.
        view.hideHandler.sendEmptyMessageDelayed(0x00, 2000L);
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are ignored while scaleAnimator is still null, before any showFocusAt, as well as
        // while it runs, and both paths return the superclass result.
        boolean result = super.onSingleTapUp(e);

        //上一个对焦动画如果还在进行，不响应点击事件
        if (view.scaleAnimator != null && !view.scaleAnimator.isRunning()) {
            view.showFocusAt(e);
            return result;
        }
        return result;
    }
}

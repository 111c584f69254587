/*
 * Mutable record of one keyed view animation that switches between a first and a second view.
 * Identity rests on key alone, so states can be looked up in hash-based collections by key.
 * cancelAnimations drops pending handler work and hides whichever view the current state points
 * at.
 */
package com.seltezo.hdcamera.foundation.gui.view.animation;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

public class ViewAnimationState {
    public static int STATE_UNKNOWN = -1;
    public static int STATE_GONE = 0;
    public static int STATE_FIRST = 1;
    public static int STATE_SECOND = 2;

    public String tag;

    public String key;
    public int typeIndex;
    public boolean active = true;
    /**
     * Starts as unknown, so cancelAnimations hides no view until a caller sets GONE, FIRST or
     * SECOND.
     */
    public int state = STATE_UNKNOWN;

    public ObjectAnimator firstAnimator;
    public ObjectAnimator secondAnimator;

    public ViewInfo info;
    public View firstView;
    public View secondView;
    public int offset;

    public static boolean sticky;

    /**
     * Built with the no-argument constructor, so it uses the constructing thread's Looper;
     * creating a state on a thread without a Looper throws.
     */
    public Handler handler = new Handler();

    public ViewAnimationState(String key, int typeIndex, int offset, String tag, boolean sticky) {

        this.key = key;
        this.typeIndex = typeIndex;
        this.offset = offset;
        this.tag = tag;
        this.sticky = sticky;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewAnimationState that = (ViewAnimationState) o;

        // Only key is compared, so two states with the same key but different views or animators
        // count as equal.
        return key.equals(that.key);

    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public void cancelAnimations() {

        // A null token removes every pending callback and message, so delayed steps posted to this
        // handler cannot run after cancelling.
        handler.removeCallbacksAndMessages(null);

        if (firstAnimator != null) {
            firstAnimator.cancel();
        }
        if (state == STATE_GONE) {
        } else if (state == STATE_FIRST) {
            if (firstAnimator != null && firstView != null) {
                firstAnimator.cancel();
                firstView.clearAnimation();
                firstView.setVisibility(View.GONE);
            }
        } else if (state == STATE_SECOND){
            if (secondView != null && secondAnimator != null) {
                secondAnimator.cancel();
                secondView.clearAnimation();
                secondView.setVisibility(View.GONE);
            }
        }
        firstAnimator = null;
    }
}

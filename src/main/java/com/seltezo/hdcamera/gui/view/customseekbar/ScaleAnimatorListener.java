/*
 * Listens to the bubble's shrink-and-fade set. It marks the layout as animating at the start and,
 * at the end, hides the bubble and shows the level row in its place.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.animation.Animator;
import android.view.View;

class ScaleAnimatorListener implements Animator.AnimatorListener {
    final ProgressListener owner;

    ScaleAnimatorListener(ProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.layout.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.layout.progressContainer.setVisibility(View.INVISIBLE);
        owner.layout.levelContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is done here; Animator also calls onAnimationEnd after a cancel, and that call
     * performs the swap.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

/*
 * Moves a SwitchButton to its next numeric state when an animation ends; the start, cancel and
 * repeat callbacks do nothing. Each handled state requests a redraw, and states 4 and 5 also
 * notify state-change observers after returning to 0.
 */
package com.seltezo.hdcamera.gui.view;

import android.animation.Animator;

class SwitchButtonAnimatorListener implements Animator.AnimatorListener {

    final SwitchButton button;

    SwitchButtonAnimatorListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (button.state){
            // State 1 advances to 2 instead of 0, leaving the current style at full radius with
            // zero alpha.
            case 1: {
                button.state = 2;
                button.currentStyle.alpha = 0;
                button.currentStyle.radius = button.radius;
                button.postInvalidate();
                break;
            }
            // States 3 and 4 both end in state 0, but only 4 calls notifyStateChanged.
            case 3: {
                button.state = 0;
                button.postInvalidate();
                break;
            }
            case 4: {
                button.state = 0;
                button.postInvalidate();
                button.notifyStateChanged();
                break;
            }
            case 5: {
                // the move has finished, so the checked state flips
                button.checked = !button.checked;
                button.state = 0;
                button.postInvalidate();
                button.notifyStateChanged();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}

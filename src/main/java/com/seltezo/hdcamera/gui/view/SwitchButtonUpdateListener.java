/*
 * Recomputes a SwitchButton's current style on every animator frame and requests a redraw. States
 * 1, 3 and 4 blend alpha, radius and color from startStyle to endStyle, state 5 drives everything
 * from the thumb's position, and any other state only redraws.
 */
package com.seltezo.hdcamera.gui.view;

import android.animation.ValueAnimator;

class SwitchButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwitchButton button;

    SwitchButtonUpdateListener(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must emit Float values, or this cast fails.
        float fraction = (Float) animation.getAnimatedValue();
        int state = button.state;
        if (state != 1) {
            switch (state) {
                case 3:
                case 4:
                    break;
                case 5: {
                    // the thumb moves; color, radius and alpha follow its position
                    button.currentStyle.x = button.startStyle.x + (button.endStyle.x - button.startStyle.x)*fraction;
                    // Position as a share of the track, e.g. minX 10, maxX 50 and x 20 give 0.25,
                    // so radius is a quarter of full; minX and maxX must differ.
                    float percent = (button.currentStyle.x - button.minX)/(button.maxX - button.minX);
                    button.currentStyle.color = (Integer) button.evaluator.evaluate(percent,button.startColor,button.endColor);
                    button.currentStyle.radius = button.radius * percent;
                    button.currentStyle.alpha = (Integer) button.evaluator.evaluate(percent,0,button.maxAlpha);
                    button.postInvalidate();
                    return;
                }
                default:
                    button.postInvalidate();
                    return;
            }
        }
        button.currentStyle.alpha = (Integer) button.evaluator.evaluate(fraction,button.startStyle.alpha,button.endStyle.alpha);
        button.currentStyle.radius = button.startStyle.radius + (button.endStyle.radius - button.startStyle.radius)*fraction;
        // State 1 keeps x fixed, while states 3 and 4 also move it.
        if (button.state != 1){
            button.currentStyle.x = button.startStyle.x + (button.endStyle.x - button.startStyle.x)*fraction;
        }
        button.currentStyle.color = (Integer) button.evaluator.evaluate(fraction,button.startStyle.color,button.endStyle.color);
        button.postInvalidate();
    }
}

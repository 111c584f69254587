/*
 * Maps animation progress through two parabolas instead of the parent's bounce curve: the value
 * rises to about 1, dips once, then recovers to just under 1.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;

public class CustomBounceInterpolator extends BounceInterpolator {
    public CustomBounceInterpolator() {
        super();
    }

    public CustomBounceInterpolator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getInterpolation(float input) {
        // 3t² reaches 1 near t = 0.5773, so the first parabola ends at full value.
        if (input < 0.5773) {
            return easeSquare(input);
        }
        // The second parabola bottoms at 0.86 when the input is 0.78865 and gives about 0.994 at
        // both 0.5773 and 1.0, so the curve dips and comes back.
        return easeSquare(input - 0.78865f) + 0.86f;
    }

    private static float easeSquare(float t) {
        return t * t * 3;
    }
}

/*
 * Chains two b_2 passes: horizontalPass gets the pair (1/width, 0) and verticalPass (0, 1/height),
 * the first pass's output feeds the second, and the second feeds this group as its terminal
 * filter.
 */
package com.seltezo.hdcamera.media.effects.hdr;

import project.android.imageprocessing.b.e_2;
import project.android.imageprocessing.b.e.b_2;

public class BlurFilterPair extends e_2 {
    b_2 horizontalPass;
    b_2 verticalPass;
    int width;
    int height;

    public BlurFilterPair(int width, int height) {
        this.height = height;
        this.width = width;

        setFloatTexture(true);

        horizontalPass = new b_2();
        verticalPass = new b_2();

        // With a width of 270 the pair is (1/270 ≈ 0.0037, 0); a width of 0 would give an infinite
        // float rather than an exception.
        horizontalPass.a(1.0f / this.width, 0.0f);
        verticalPass.a(0.0f, 1.0f / this.height);

        horizontalPass.addTarget(verticalPass);
        verticalPass.addTarget(this);

        registerInitialFilter(horizontalPass);
        registerTerminalFilter(verticalPass);
    }

    /**
     * Alternative wiring where horizontalPass is both entry and exit and feeds this group
     * directly.
     */
    private void useHorizontalOnly() {
        horizontalPass.addTarget(this);
        registerInitialFilter(horizontalPass);
        registerTerminalFilter(horizontalPass);
    }
}//end class

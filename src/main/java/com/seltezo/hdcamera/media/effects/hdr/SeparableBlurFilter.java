/*
 * Runs two DirectionalBlurFilter passes: the horizontal pass, offset one texel along x, feeds the
 * vertical pass, offset one texel along y, which feeds this group as its terminal filter.
 */
package com.seltezo.hdcamera.media.effects.hdr;

import project.android.imageprocessing.b.e_2;

public class SeparableBlurFilter extends e_2 {
    DirectionalBlurFilter horizontalPass;
    DirectionalBlurFilter verticalPass;
    int width;
    int height;

    public SeparableBlurFilter(int width, int height) {
        setFloatTexture(true);
        this.height = height;
        this.width = width;

        horizontalPass = new DirectionalBlurFilter();
        verticalPass = new DirectionalBlurFilter();

        // At a width of 480 the offset is 1/480; the offsets are fixed here, so later changes to
        // width or height don't update them.
        horizontalPass.setTexelOffset(1.0f / this.width, 0.0f);
        verticalPass.setTexelOffset(0.0f, 1.0f / this.height);

        horizontalPass.addTarget(verticalPass);
        verticalPass.addTarget(this);

        registerInitialFilter(horizontalPass);
        registerTerminalFilter(verticalPass);
    }

    private void useHorizontalOnly() {
        horizontalPass.addTarget(this);
        registerInitialFilter(horizontalPass);
        registerTerminalFilter(horizontalPass);
    }

}//end class

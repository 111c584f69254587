/*
 * Blurs at four scales and blends the results: blur1 runs at the group's size, blur2 at half,
 * blur3 at a quarter and blur4 at an eighth. FourTapBlendFilter receives all four outputs and
 * feeds this group.
 */
package com.seltezo.hdcamera.media.effects.hdr;

import project.android.imageprocessing.b.e_2;

public class MultiScaleBlurFilter extends e_2 {
    SeparableBlurFilter blur1;
    SeparableBlurFilter blur2;
    SeparableBlurFilter blur3;
    SeparableBlurFilter blur4;
    FourTapBlendFilter blend;
    int width;
    int height;

    public MultiScaleBlurFilter(int width, int height) {
        this.height = height;
        this.width = width;

        setFloatTexture(true);

        blur1 = new SeparableBlurFilter(this.width, this.height);
        blur2 = new SeparableBlurFilter(this.width / 2, this.height / 2);
        blur3 = new SeparableBlurFilter(this.width / 4, this.height / 4);
        // With integer division a 270-wide group gives 135, 67 and 33 for blur2, blur3 and blur4.
        blur4 = new SeparableBlurFilter(this.width / 8, this.height / 8);

        blend = new FourTapBlendFilter();
        // The weights sum to 0.85, and the fourth is 0.
        blend.setWeights(0.3f, 0.3f, 0.25f, 0.0f);

        blur1.addTarget(blur2);
        blur2.addTarget(blur3);
        // blur4 takes blur1's output directly instead of blur3's, so only blur2 and blur3 form a
        // chain.
        blur1.addTarget(blur4);

        blur1.addTarget(blend);
        blur2.addTarget(blend);
        blur3.addTarget(blend);
        blur4.addTarget(blend);

        // Registered in the order blur1 to blur4, the same order as the weights above.
        blend.registerFilterLocation(blur1);
        blend.registerFilterLocation(blur2);
        blend.registerFilterLocation(blur3);
        blend.registerFilterLocation(blur4);
        blend.addTarget(this);

        registerInitialFilter(blur1);
        registerFilter(blur2);
        registerFilter(blur3);
        registerFilter(blur4);
        registerTerminalFilter(blend);
    }

    private void useSequentialChain() {
        blur1.addTarget(blur2);
        blur2.addTarget(blur3);
        blur3.addTarget(blur4);
        blur4.addTarget(this);
        registerInitialFilter(blur1);
        registerFilter(blur2);
        registerFilter(blur3);
        registerTerminalFilter(blur4);
    }
}//end classs

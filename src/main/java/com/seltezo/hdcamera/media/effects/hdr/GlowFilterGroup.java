/*
 * Runs three GaussianPassFilter passes in series, each feeding the next and the last feeding this
 * group. The constructor only wires and registers the chain; configurePasses must then give every
 * pass its size ratio, sample step and four groups of four weights. The sample steps grow fourfold
 * per pass (1, 4, 16) while the near, mid and far weights get smaller.
 */
package com.seltezo.hdcamera.media.effects.hdr;

import project.android.imageprocessing.b.e_2;

public class GlowFilterGroup extends e_2 {

    GaussianPassFilter passOne;
    GaussianPassFilter passTwo;
    GaussianPassFilter passThree;
    int width, height;
    /**
     * Multiplier for the weights set in configurePasses; at 2.0, passOne's center weights become
     * 0.5, 0.475, 0.45 and 0.5.
     */
    float scale = 2.0f;

    public GlowFilterGroup(int width, int height) {
        this.width = width;
        this.height = height;

        setFloatTexture(true);

        passOne = new GaussianPassFilter();
        passTwo = new GaussianPassFilter();
        passThree = new GaussianPassFilter();

        passOne.addTarget(passTwo);
        passTwo.addTarget(passThree);
        passThree.addTarget(this);

        registerInitialFilter(passOne);
        registerFilter(passTwo);
        registerTerminalFilter(passThree);
    }

    /**
     * Two-pass wiring that leaves passThree out and makes passTwo the terminal filter.
     */
    private void chainPasses() {
        passOne.addTarget(passTwo);
        passTwo.addTarget(this);

        registerInitialFilter(passOne);
        registerTerminalFilter(passTwo);
    }

    /**
     * Needs a non-zero width and height from the constructor, because each pass gets the render
     * size divided by them, and a zero would make the ratio infinite or NaN.
     */
    public void configurePasses(int renderWidth, int renderHeight) {
        // The float cast prevents integer division: a renderWidth of 1000 over a width of 270
        // gives about 3.704, not 3.
        passOne.setSizeRatio(renderWidth / (float) this.width, renderHeight / (float) this.height);
        passOne.setSampleStep(1.0f);
        passOne.setCenterWeights(
                0.25f * this.scale,
                0.2375f * this.scale,
                0.2250f * this.scale,
                0.25f * this.scale
        );
        passOne.setNearWeights(
                0.18f * this.scale,
                0.18f,
                0.162f,
                0.225f
        );
        passOne.setMidWeights(
                0.1822f * this.scale,
                0.164f * this.scale,
                0.1822f * this.scale,
                0.2025f * this.scale
        );
        passOne.setFarWeights(
                0.164f * this.scale,
                0.164f * this.scale,
                0.1476f * this.scale,
                0.1822f * this.scale
        );

        passTwo.setSizeRatio(renderWidth / (float) this.width, renderHeight / (float) this.height);
        // Four times passOne's step of 1.0, and passThree's step of 16.0 is four times this.
        passTwo.setSampleStep(4.0f);
        passTwo.setCenterWeights(
                0.25f * this.scale,
                0.225f * this.scale,
                0.200f * this.scale,
                0.25f * this.scale
        );
        passTwo.setNearWeights(
                0.164f * this.scale,
                0.098f * this.scale,
                0.082f * this.scale,
                0.164f * this.scale
        );
        passTwo.setMidWeights(
                0.05381f * this.scale,
                0.05381f * this.scale,
                0.03228f * this.scale,
                0.10760f * this.scale
        );
        passTwo.setFarWeights(
                0.04236f * this.scale,
                0.01695f * this.scale,
                0.04236f * this.scale,
                0.07061f * this.scale
        );

        passThree.setSizeRatio(renderWidth / (float) this.width, renderHeight / (float) this.height);
        passThree.setSampleStep(16.0f);
        passThree.setCenterWeights(
                0.25f * this.scale,
                0.25f * this.scale,
                0.25f * this.scale,
                0.25f * this.scale
        );
        // passThree's near weights, 0.04633 and 0.02779 before scaling, are far below its flat
        // center of 0.25, and its far weights fall under 0.002.
        passThree.setNearWeights(
                0.04633f * this.scale,
                0.02779f * this.scale,
                0.02779f * this.scale,
                0.04633f * this.scale
        );
        passThree.setMidWeights(
                0.005151f * this.scale,
                0.005151f * this.scale,
                0.003090f * this.scale,
                0.008584f * this.scale
        );
        passThree.setFarWeights(
                0.000954f * this.scale,
                0.000573f * this.scale,
                0.000954f * this.scale,
                0.001591f * this.scale
        );
    }
}//end class

/*
 * Builds its filter graph lazily on the first texture with a known size. normalFilter feeds two
 * quarter-size blurs, which blendFilter merges. The merged image goes to blurGroup and glowFilter,
 * and glowFilter also feeds blurPair. colorBalanceFilter combines those three. channelGainFilter
 * then combines that result with normalFilter's output and passes it to this group.
 */
package com.seltezo.hdcamera.media.effects.hdr;

import com.momo.mcamera.mask.NormalFilter;
import project.android.imageprocessing.b.e_2;
import project.android.imageprocessing.d.b_2;

public class HdrFilterGroup extends e_2 {
    /**
     * Set once the graph is built, so later textures reuse the first size even if their size
     * changes.
     */
    private boolean initialized = false;
    NormalFilter normalFilter;
    MultiScaleBlurFilter blurGroup;
    DownsampleFilter glowFilter;
    BlendFilter blendFilter;
    SeparableBlurFilter blurFilter;
    QuarterResBlurFilter quarterBlur;
    ColorBalanceFilter colorBalanceFilter;
    ChannelGainFilter channelGainFilter;
    BlurFilterPair blurPair;

    int width;
    int height;

    private void setupPipeline(int width, int height) {
        this.width = width;
        this.height = height;

        normalFilter = new NormalFilter();

        // Every intermediate filter uses a quarter of each dimension by integer division: a
        // 1920×1080 input gives 480×270, and a side under 4 gives 0.
        quarterBlur = new QuarterResBlurFilter(this.width / 4, this.height / 4);

        blurFilter = new SeparableBlurFilter(this.width / 4, this.height / 4);
        blurFilter.setRenderSize(this.width / 4, this.height / 4);

        blendFilter = new BlendFilter();
        blurGroup = new MultiScaleBlurFilter(this.width / 4, this.height / 4);
        blurGroup.setRenderSize(this.width / 4, this.height / 4);

        glowFilter = new DownsampleFilter(this.width / 4, this.height / 4);

        blurPair = new BlurFilterPair(this.width / 4, this.height / 4);

        colorBalanceFilter = new ColorBalanceFilter();
        colorBalanceFilter.setBalance(0.8f, 0.6f, 1.4f);

        channelGainFilter = new ChannelGainFilter();
        channelGainFilter.setGain(1.0f, 1.0f, 1.0f);
        channelGainFilter.setScale(1.0f, 1.0f, 1.0f);
        channelGainFilter.setOffset(0.0f, 0.0f, 0.0f);
        // Only channelGainFilter renders at the full input size, matching its other input,
        // normalFilter.
        channelGainFilter.setRenderSize(this.width, this.height);

        normalFilter.addTarget(quarterBlur);
        normalFilter.addTarget(blurFilter);

        quarterBlur.addTarget(blendFilter);
        blurFilter.addTarget(blendFilter);
        blendFilter.registerFilterLocation(quarterBlur, 0);
        blendFilter.registerFilterLocation(blurFilter, 1);

        blendFilter.addTarget(blurGroup);
        blendFilter.addTarget(glowFilter);
        glowFilter.addTarget(blurPair);

        blurGroup.addTarget(colorBalanceFilter);
        glowFilter.addTarget(colorBalanceFilter);
        blurPair.addTarget(colorBalanceFilter);
        // Registered in the order blurGroup, glowFilter, blurPair; glowFilter reaches
        // colorBalanceFilter both directly and through blurPair.
        colorBalanceFilter.registerFilterLocation(blurGroup);
        colorBalanceFilter.registerFilterLocation(glowFilter);
        colorBalanceFilter.registerFilterLocation(blurPair);

        normalFilter.addTarget(channelGainFilter);
        colorBalanceFilter.addTarget(channelGainFilter);
        channelGainFilter.registerFilterLocation(normalFilter);
        channelGainFilter.registerFilterLocation(colorBalanceFilter);
        channelGainFilter.addTarget(this);

        registerInitialFilter(normalFilter);
        registerFilter(quarterBlur);
        registerFilter(blurFilter);
        registerFilter(blendFilter);
        registerFilter(blurGroup);
        registerFilter(glowFilter);
        registerFilter(blurPair);
        registerFilter(colorBalanceFilter);
        registerTerminalFilter(channelGainFilter);
    }

    @Override
    public void newTextureReady(int texture, b_2 source, boolean newData) {
        // 首次收到有效尺寸的纹理时按该尺寸搭建滤镜链
        if (!initialized && source != null && source.getWidth() != 0 && source.getHeight() != 0) {
            // Uses the source's size; a null source or a zero width or height skips setup, but the
            // texture is still forwarded to super.
            setupPipeline(source.getWidth(), source.getHeight());
            initialized = true;
        }
        super.newTextureReady(texture, source, newData);
    }
}//end class

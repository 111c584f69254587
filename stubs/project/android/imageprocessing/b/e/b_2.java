// Stand-in for the filter graph's one-direction blur pass; it keeps the texel step, and as a renderer not rebuilt draws its input unchanged.
package project.android.imageprocessing.b.e;

import project.android.imageprocessing.filter.BasicFilter;

public class b_2 extends BasicFilter {
    protected float texelWidthOffset;
    protected float texelHeightOffset;

    public void a(float texelWidthOffset, float texelHeightOffset) {
        this.texelWidthOffset = texelWidthOffset;
        this.texelHeightOffset = texelHeightOffset;
    }
}

// Stand-in for the filter graph's two-pass sampling filter (blurs); the subclass supplies the shaders and the draw.
package project.android.imageprocessing.filter;

public class TwoPassMultiPixelFilter extends BasicFilter {
}

// Stand-in for the filter graph's mosaic filter (cell size, aspect); as a renderer not rebuilt it draws its input unchanged.
package project.android.imageprocessing.b.d;

import project.android.imageprocessing.filter.BasicFilter;

public class n extends BasicFilter {
    protected float cellSize;
    protected float aspect;

    public n(float cellSize, float aspect) {
        this.cellSize = cellSize;
        this.aspect = aspect;
    }
}

// Stand-in for the filter graph's normal blend of two inputs; as a renderer not rebuilt it draws its first input.
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

public class NormalBlendFilter extends MultiInputFilter {
    public NormalBlendFilter() {
        super(2);
    }
}

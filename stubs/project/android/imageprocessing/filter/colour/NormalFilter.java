// Stand-in for the filter graph's plain filter: draws its input unchanged.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.b.a_2;

public class NormalFilter extends a_2 {
}

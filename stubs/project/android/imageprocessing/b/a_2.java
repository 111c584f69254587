// Stand-in for the filter graph's filter type the recorder and pipelines take (a plain BasicFilter).
package project.android.imageprocessing.b;

import project.android.imageprocessing.filter.BasicFilter;

public class a_2 extends BasicFilter {
}

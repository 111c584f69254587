// Stand-in for one of the filter graph's obfuscated preset filters; as a renderer not rebuilt it draws its input unchanged.
package project.android.imageprocessing.b.b;

import project.android.imageprocessing.filter.BasicFilter;

public class s extends BasicFilter {
}

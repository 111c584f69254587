// Stand-in for the camera SDK's plain mask filter: draws its input unchanged.
package com.momo.mcamera.mask;

public class NormalFilter extends project.android.imageprocessing.filter.colour.NormalFilter {
}

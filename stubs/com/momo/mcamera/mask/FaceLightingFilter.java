// Stand-in for the camera SDK's face lighting filter; as a renderer not rebuilt it draws its input unchanged.
package com.momo.mcamera.mask;

import project.android.imageprocessing.filter.BasicFilter;

public class FaceLightingFilter extends BasicFilter {
}

// Stand-in for the face SDK's HairSegInfo: hair segmentation results.
package com.welnotec.hairseg;

public class HairSegInfo {
}

// Stand-in for the face SDK's ClipSegInfo: lip segmentation results.
package com.welnotec.lipseg;

public class ClipSegInfo {
}

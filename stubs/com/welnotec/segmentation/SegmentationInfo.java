// Stand-in for the face SDK's SegmentationInfo: the person mask, one byte per pixel.
package com.welnotec.segmentation;

public class SegmentationInfo {
    public byte[] mask_;
}

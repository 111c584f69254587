// Stand-in for the face SDK's VideoInfo: the faces found in a frame.
package com.welnotec.videoprocessor;

import com.welnotec.SingleFaceInfo;

public class VideoInfo {
    public SingleFaceInfo[] facesinfo_ = new SingleFaceInfo[0];
    public float[] src_warp_points_;
    public float[] dst_warp_points_;
}

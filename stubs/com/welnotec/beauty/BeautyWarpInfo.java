// Stand-in for the face SDK's BeautyWarpInfo: the warped 104-point landmarks, one array per face.
package com.welnotec.beauty;

public class BeautyWarpInfo {
    public float[][] warped_landmarks104_;
}

// Stand-in for the face SDK's XCameraWarpLevelParams: the face shape warp levels.
package com.welnotec.beauty;

public class XCameraWarpLevelParams {
    public float mm_thin_face_;
    public float short_face_;
    public float eye_size_;
    public float eye_distance_;
    public float eye_tilt_ratio_;
    public float lip_size_;
    public float lip_thickness_;
    public float nose_size_;
    public float nose_width_;
    public float nose_tip_size_;
    public float nose_ridge_width_;
    public float nose_lift_;
    public float forehead_ud_;
    public float chin_length_;
    public float chin_width_;
}

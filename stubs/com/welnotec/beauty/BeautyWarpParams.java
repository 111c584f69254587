// Stand-in for the face SDK's BeautyWarpParams: faces and warp levels for a warp of key points.
package com.welnotec.beauty;

public class BeautyWarpParams {
    public int image_width_;
    public int image_height_;
    public boolean is_stable_;
    public boolean multifaces_switch_;
    public int warp_type_;
    public float[][] landmarks104_;
    public float[][] euler_angle_;
    public XCameraWarpLevelParams[] warp_level_group_;
}

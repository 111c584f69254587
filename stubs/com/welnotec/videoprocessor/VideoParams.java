// Stand-in for the face SDK's VideoParams: how VideoProcessor looks for faces.
package com.welnotec.videoprocessor;

import com.welnotec.BaseParams;
import com.welnotec.beauty.XCameraWarpLevelParams;

public class VideoParams extends BaseParams {
    public int face_alignment_version_;
    public boolean multifaces_switch_;
    public int max_faces_;
    public int warp_type_;
    public XCameraWarpLevelParams warp_level_group_;
    public boolean detect_single_frame_;
    public boolean asynchronous_face_detect_;
    public boolean feature_strict_;
    public boolean image_quality_controller_;
}

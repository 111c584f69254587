// Stand-in for the camera core's FaceRigDataInfo: face rig data of one frame.
package com.core.glcore.cv;

public class FaceRigDataInfo {
}

// Stand-in for the face SDK's FaceGenderParams: the face's 96 points (all x, then all y).
package com.welnotec.faceattributes;

import com.welnotec.BaseParams;

public class FaceGenderParams extends BaseParams {
    public float[] coord_96pt_;
}

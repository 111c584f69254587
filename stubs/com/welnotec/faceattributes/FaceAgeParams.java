// Stand-in for the face SDK's FaceAgeParams: the face's 96 points (all x, then all y).
package com.welnotec.faceattributes;

import com.welnotec.BaseParams;

public class FaceAgeParams extends BaseParams {
    public float[] coord_96pt_;
}

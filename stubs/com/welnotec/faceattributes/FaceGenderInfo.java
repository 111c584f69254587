// Stand-in for the face SDK's FaceGenderInfo: the estimated gender, 0 or 1.
package com.welnotec.faceattributes;

public class FaceGenderInfo {
    public int ret_state_;
}

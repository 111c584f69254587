// Stand-in for the face SDK's FaceAgeInfo: the estimated age.
package com.welnotec.faceattributes;

public class FaceAgeInfo {
    public int ret_age_;
}

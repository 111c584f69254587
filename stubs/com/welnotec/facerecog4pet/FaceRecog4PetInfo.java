// Stand-in for the face SDK's FaceRecog4PetInfo: 0 when a pet face was recognised.
package com.welnotec.facerecog4pet;

public class FaceRecog4PetInfo {
    public int ret_state_ = -1;
}

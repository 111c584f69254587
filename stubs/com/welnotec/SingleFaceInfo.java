// Stand-in for the face SDK's SingleFaceInfo: one face found in a frame (rect x1,y1,x2,y2; points as all x then all y).
package com.welnotec;

public class SingleFaceInfo {
    public int tracking_id_;
    public float[] face_rect_ = new float[4];
    public float[] euler_angles_ = new float[3];
    public float[] landmarks_96_;
    public float[] orig_landmarks_96_;
    public float[] landmarks_104_;
    public float[] landmarks_137_;

    /** The face rect as x, y, width, height. */
    public float[] getOrigFaceRect() {
        return new float[]{face_rect_[0], face_rect_[1], face_rect_[2] - face_rect_[0], face_rect_[3] - face_rect_[1]};
    }
}

// Stand-in for the face SDK's FaceFeaturesParams: the faces whose features are taken.
package com.welnotec.facefeatures;

public class FaceFeaturesParams {
    public int big_features_version_;
    public float[][] multi_landmarks_96_;
    public int[] multi_tracking_id_;
}

// Stand-in for the face SDK's FaceFeaturesInfo: feature data per face.
package com.welnotec.facefeatures;

public class FaceFeaturesInfo {
    public byte[][] featuers_big_features_;
    public float[][] features_small_features_;
}

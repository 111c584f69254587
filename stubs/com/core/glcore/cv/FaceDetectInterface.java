// Stand-in for the camera core's FaceDetectInterface: a filter that takes each frame's face data.
package com.core.glcore.cv;

public interface FaceDetectInterface {
    void setMMCVInfo(MMCVInfo info);
}

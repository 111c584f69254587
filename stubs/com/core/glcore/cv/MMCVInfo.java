// Stand-in for the camera core's MMCVInfo: one frame and the faces found in it (the face stand-ins' helper owns the full one).
package com.core.glcore.cv;

public class MMCVInfo {
}

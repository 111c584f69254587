// Stand-in for the camera core SDK's XEFaceInfoHelper: holds the latest face info for the effect engine.
package com.core.glcore.util;

import com.core.glcore.cv.MMCVInfo;

public class XEFaceInfoHelper {
    private static volatile MMCVInfo faceInfo;

    public static void setFaceInfo(MMCVInfo info) {
        faceInfo = info;
    }
}

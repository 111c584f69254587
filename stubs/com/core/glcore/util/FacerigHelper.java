// Stand-in for the camera core SDK's FacerigHelper: no face-rig model is loaded here, so it is never in use.
package com.core.glcore.util;

import com.core.glcore.cv.FaceRigDataInfo;
import com.core.glcore.cv.MMFrameInfo;
import com.core.glcore.cv.MMParamsInfo;

public class FacerigHelper {
    private static boolean useFacerig;

    public static boolean isUseFacerig() {
        return useFacerig;
    }

    public static FaceRigDataInfo process(MMFrameInfo frame, MMParamsInfo params) {
        return null;
    }
}

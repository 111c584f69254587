// Stand-in for the camera core SDK's BodyLandHelper: keeps the body-landmark model path; no detector is run here.
package com.core.glcore.util;

import com.core.glcore.cv.MMFrameInfo;
import com.core.glcore.cv.MMParamsInfo;
import com.welnotec.bodylandmark.BodyLandmarkPostInfo;

import java.io.File;

public class BodyLandHelper {
    private static String modelPath;

    public static void setModelPath(String path) {
        modelPath = path;
    }

    public static boolean isUseBodyLand() {
        return modelPath != null && new File(modelPath).exists();
    }

    public static boolean rightHardware() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }

    public static void process(MMFrameInfo frame, MMParamsInfo params, BodyLandmarkPostInfo out) {
    }

    public static float[] transBodyInfos(BodyLandmarkPostInfo info) {
        return new float[0];
    }
}

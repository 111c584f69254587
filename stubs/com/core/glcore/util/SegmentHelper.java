// Stand-in for the camera core SDK's SegmentHelper: keeps the segmentation model path and the frame geometry given.
package com.core.glcore.util;

public class SegmentHelper {
    private static String modelPath;
    private static int width;
    private static int height;
    private static int rotateDegree;
    private static int restoreDegree;
    private static boolean frontCamera;

    public static void setModelPath(String path) {
        modelPath = path;
    }

    public static void setWidth(int w) {
        width = w;
    }

    public static void setHeight(int h) {
        height = h;
    }

    public static void setRotateDegree(int degree) {
        rotateDegree = degree;
    }

    public static void setRestoreDegree(int degree) {
        restoreDegree = degree;
    }

    public static void setIsFrontCamera(boolean front) {
        frontCamera = front;
    }

    public static void release() {
        width = 0;
        height = 0;
    }
}

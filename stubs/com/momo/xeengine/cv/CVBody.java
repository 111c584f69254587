// Stand-in for the effect engine's CVBody: keeps the body landmarks of the last frame for the engine to read.
package com.momo.xeengine.cv;

public class CVBody {
    private static volatile float[] bodies;

    /** Sets the body landmarks of the current frame, as the camera core's body helper flattens them. */
    public static void a(float[] bodyLandmarks) {
        bodies = bodyLandmarks;
    }
}

// Stand-in for the pipeline SDK's MRRecordParameters: the camera core's record settings plus the target size and frame rate.
package com.momo.pipline.config;

import com.core.glcore.config.MRCoreParameters;

public class MRRecordParameters extends MRCoreParameters {
    public int targetWidth;
    public int targetHeight;
    /** Frames per second the pipeline renders at. */
    public int h = 30;
}

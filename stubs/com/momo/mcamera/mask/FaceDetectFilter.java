// Stand-in for the camera SDK's face filter base: a filter that takes each frame's face data, stickers and detection settings.
package com.momo.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import project.android.imageprocessing.filter.BasicFilter;

public abstract class FaceDetectFilter extends BasicFilter implements FaceDetectInterface {
    public static class FaceDetectParam {
    }

    public abstract void cancelDraw();

    public abstract void clearPoints();

    public abstract void setDetectParam(FaceDetectParam detectParam);

    public abstract void resetSticker(Sticker sticker);
}

// Stand-in for the camera core's MMParamsInfo: the parameters of a face SDK call, kept as its VideoParams.
package com.core.glcore.cv;

import com.welnotec.BaseParams;
import com.welnotec.videoprocessor.VideoParams;

public class MMParamsInfo {
    private final int type;
    private final VideoParams params = new VideoParams();
    private boolean beautySwitch;
    private boolean skinSwitch;
    private boolean expressionSwitch;
    private boolean eyeClassifySwitch;
    private boolean faceWarpGradualSwitch;
    private float warpLevel1;
    private float warpLevel2;
    private double fov;
    private double zFar;
    private double zNear;

    public MMParamsInfo(int type) {
        this.type = type;
    }

    public BaseParams getParams() {
        return params;
    }

    public void setRotateDegree(int degree) {
        params.rotate_degree_ = degree;
    }

    public void setRestoreDegree(int degree) {
        params.restore_degree_ = degree;
    }

    public void setFlipedShow(boolean fliped) {
        params.fliped_show_ = fliped;
    }

    public void setAsynchronousFaceDetect(boolean asynchronous) {
        params.asynchronous_face_detect_ = asynchronous;
    }

    public void setWarpType(int warpType) {
        params.warp_type_ = warpType;
    }

    public void setBeautySwitch(boolean on) {
        beautySwitch = on;
    }

    public void setSkinSwitch(boolean on) {
        skinSwitch = on;
    }

    public void setExpressionSwitch(boolean on) {
        expressionSwitch = on;
    }

    public void setEyeClassifySwitch(boolean on) {
        eyeClassifySwitch = on;
    }

    public void setFaceWarpGradualSwitch(boolean on) {
        faceWarpGradualSwitch = on;
    }

    public void setWarpLevel1(float level) {
        warpLevel1 = level;
    }

    public void setWarpLevel2(float level) {
        warpLevel2 = level;
    }

    public void setFov(double fov) {
        this.fov = fov;
    }

    public void setzFar(double zFar) {
        this.zFar = zFar;
    }

    public void setzNear(double zNear) {
        this.zNear = zNear;
    }
}

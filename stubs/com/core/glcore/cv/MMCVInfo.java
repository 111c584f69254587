// Stand-in for the camera core's MMCVInfo: one frame and the faces found in it, as the filters get them.
package com.core.glcore.cv;

import com.welnotec.SingleFaceInfo;
import com.welnotec.videoprocessor.VideoInfo;

public class MMCVInfo {
    public int width;
    public int height;
    public int format;
    public byte[] frameData;
    public int cameraDegree;
    public int restoreDegree;
    public boolean isFrontCamera;
    public boolean isSegment;
    public byte[] segmentData;
    public int previewWidth;
    public int previewHeight;
    public VideoInfo videoInfo = new VideoInfo();
    public VideoInfo mLastFrameVideoInfo;
    public float[] srcWarpPoints;
    public float[] dstWarpPoints;
    public FaceRigDataInfo singleFaceRigInfo;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameData(byte[] frameData) {
        this.frameData = frameData;
    }

    public void setCameraDegree(int cameraDegree) {
        this.cameraDegree = cameraDegree;
    }

    public void setRestoreDegree(int restoreDegree) {
        this.restoreDegree = restoreDegree;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }

    public void setSrcWarpPoints(float[] srcWarpPoints) {
        this.srcWarpPoints = srcWarpPoints;
    }

    public void setDstWarpPoints(float[] dstWarpPoints) {
        this.dstWarpPoints = dstWarpPoints;
    }

    public void setSingleFaceRigInfo(FaceRigDataInfo singleFaceRigInfo) {
        this.singleFaceRigInfo = singleFaceRigInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public int getMaxFaceCnt() {
        return videoInfo == null || videoInfo.facesinfo_ == null ? 0 : videoInfo.facesinfo_.length;
    }

    public SingleFaceInfo getFaceAttributeInfo(int index) {
        return videoInfo.facesinfo_[index];
    }

    /** Takes the warp points of the faces just found. */
    public void adjustMMCVInfo() {
        if (videoInfo != null) {
            srcWarpPoints = videoInfo.src_warp_points_;
            dstWarpPoints = videoInfo.dst_warp_points_;
        }
    }

    /** As adjustMMCVInfo(); without a warp (type 0) there are no warp points. */
    public void adjustMMCVInfo(int warpType) {
        adjustMMCVInfo();
        if (warpType == 0) {
            srcWarpPoints = null;
            dstWarpPoints = null;
        }
    }
}

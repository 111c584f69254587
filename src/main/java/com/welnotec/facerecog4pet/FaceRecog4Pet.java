package com.welnotec.facerecog4pet;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.videoprocessor.VideoParams;

/**
 * Owns one native object through mOBJPtr, where 0 means none. inited is true only after the
 * models loaded on it.
 */
public class FaceRecog4Pet {
    private long mOBJPtr = 0;
    private boolean inited = false;

    public FaceRecog4Pet() {
        Create();
    }

    public synchronized void Create() {
        Release();
        mOBJPtr = nativeCreate();
    }

    public synchronized void Release() {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
            mOBJPtr = 0;
            inited = false;
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
        Release();
    }

    public synchronized boolean LoadModel(byte[] det_model, byte[] pose_model, byte[] pnet_model) {
        if (mOBJPtr != 0 && !inited) {
            inited = nativeLoadModel(mOBJPtr, det_model, pose_model, pnet_model);
        }
        return inited;
    }

    /**
     * info.ret_state_ is 0 when a pet face was recognised in the frame.
     */
    public synchronized boolean ProcessFrame(MMFrame frame, VideoParams params, FaceRecog4PetInfo info) {
        return mOBJPtr != 0 && inited ? nativeProcessFrame(mOBJPtr, frame, params, info) : false;
    }

    /**
     * The feature of the last recognised face, or null.
     */
    public synchronized float[] getFeature() {
        return mOBJPtr != 0 ? nativeGetFeature(mOBJPtr) : null;
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeLoadModel(long ptr, byte[] det_model, byte[] pose_model, byte[] pnet_model);
    private static native boolean nativeProcessFrame(long ptr, MMFrame frame, VideoParams params, FaceRecog4PetInfo info);
    private static native float[] nativeGetFeature(long ptr);
    static {
        if (OsUtils.isWindows()) {
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_facerecog4pet");
        } else {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_facerecog4pet");
        }
    }
}

package com.welnotec.segmentation;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

/**
 * Owns one native object through mOBJPtr, where 0 means none. inited is true only after a model
 * load succeeded on it.
 */
public class Segmentation {
    private long mOBJPtr = 0;
    private boolean inited = false;

    public Segmentation() {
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

    public synchronized boolean LoadModel(String model_path) {
        if (mOBJPtr != 0 && !inited) {
            byte[] model_data = ReadFile2Bytes.StringPath2Bytes(model_path);
            inited = nativeLoadModel(mOBJPtr, model_data);
        }
        return inited;
    }

    /**
     * The person mask of the frame, one byte per pixel, into info.mask_. Returns false without a
     * native call until a model has loaded.
     */
    public synchronized boolean ProcessFrame(MMFrame frame, SegmentationParams params, SegmentationInfo info) {
        return mOBJPtr != 0 && inited ? nativeProcessFrame(mOBJPtr, frame, params, info) : false;
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeLoadModel(long ptr, byte[] model_data);
    private static native boolean nativeProcessFrame(long ptr, MMFrame frame, SegmentationParams params, SegmentationInfo info);
    static {
        if (OsUtils.isWindows()) {
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_segmentation");
        } else {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_segmentation");
        }
    }
}

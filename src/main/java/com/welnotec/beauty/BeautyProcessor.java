package com.welnotec.beauty;

import android.util.Log;

import com.welnotec.OsUtils;

/**
 * Needs no model. A successful native create alone makes it ready.
 */
public class BeautyProcessor {
    private long mOBJPtr = 0;
    private boolean inited = false;

    public BeautyProcessor() {
        Create();
    }

    public synchronized void Create() {
        Release();
        mOBJPtr = nativeCreate();
        if (mOBJPtr != 0) {
            inited = true;
        }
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

    /**
     * The 104 landmarks of each face in params moved by its warp levels, into
     * ret_info.warped_landmarks104_.
     */
    public synchronized boolean GetWarpKeyPoints(BeautyWarpParams params, BeautyWarpInfo ret_info) {
        if (mOBJPtr == 0 || !inited) {
            Log.d("BeautyProcessor", "mOBJPtr != 0 && inited == true");
            return false;
        }
        return nativeGetWarpKeyPoints(mOBJPtr, params, ret_info);
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeGetWarpKeyPoints(long ptr, BeautyWarpParams params, BeautyWarpInfo ret_info);
    static {
        if (OsUtils.isWindows()) {
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_beauty");
        } else {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_beauty");
        }
    }
}

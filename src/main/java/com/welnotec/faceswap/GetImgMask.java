/*
 * Wraps a native image-mask object that needs no model: a handle from nativeCreate is enough to
 * mark it ready. ProcessFrame passes ImgMaskParams and an ImgMaskInfo for the native side to fill
 * and returns its result.
 */
package com.welnotec.faceswap;

import android.util.Log;

import com.welnotec.OsUtils;

public class GetImgMask {


    private long mOBJPtr = 0;
    /**
     * Here inited means only that nativeCreate returned a non-zero handle.
     */
    private boolean inited = false;

    public GetImgMask() {

        Create();
    }

    public synchronized void Create() {
        Release();
        mOBJPtr = nativeCreate();

        // A zero handle leaves inited false, so ProcessFrame will refuse to run.
        if(mOBJPtr != 0) {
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

    public synchronized boolean ProcessFrame(ImgMaskParams imgMaskParams,ImgMaskInfo imgMaskInfo) {

        // Logs at debug level and returns false when no usable handle exists.
        if (!(mOBJPtr != 0 && inited)) {
            Log.d("GetImgMask", "mOBJPtr != 0 && inited == true");
            return false;
        }

        // Returns the native result unchanged.
        if (nativeGetImgMask(mOBJPtr,imgMaskParams,imgMaskInfo)) {
            return true;
        } else {
            return false;
        }
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeGetImgMask(long ptr,ImgMaskParams imgMaskParams,ImgMaskInfo imgMaskInfo);

    static{
        if(OsUtils.isWindows()){
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_faceswap");
        }else{
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_faceswap");
        }
    }

}

/*
 * Wraps a native data-recycle object held as a long handle, created by the constructor and freed
 * by Release or finalize. LoadModel passes a single model buffer, given as bytes or read from a
 * path, to the native object once; after it succeeds, further calls return true without reloading.
 * ProcessFrame sends a frame and BaseParams to native code that fills a DataRecycleInfo, but only
 * while the handle is nonzero and the model is loaded. The public methods are synchronized on the
 * instance.
 */
package com.welnotec.datarecycle;

import com.welnotec.BaseParams;
import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class DataRecycle {
    private long mOBJPtr = 0;
    private boolean inited = false;

    static {
        if (OsUtils.isWindows()) {
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_videoprocessor");
            System.loadLibrary("libmmcv_api_datarecycle");
        } else {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_beauty");
            System.loadLibrary("mmcv_api_facefeatures");
            System.loadLibrary("mmcv_api_faceprocessor");
            System.loadLibrary("mmcv_api_videoprocessor");
            System.loadLibrary("mmcv_api_datarecycle");
        }
    }

    public DataRecycle() {
        Create();
    }

    /**
     * Private and called only from the constructor; it frees any existing native object before
     * storing the new handle.
     */
    private void Create() {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
        }
        mOBJPtr = nativeCreate();
    }

    /**
     * Zeroing the handle makes ProcessFrame return false from then on, because it checks for a
     * nonzero handle before calling native code.
     */
    public synchronized void Release() {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
        }
        mOBJPtr = 0;
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
            Release();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public synchronized boolean LoadModel(String model_path) {
        // Returns without reading the file when there is no handle or the model is already loaded.
        if (mOBJPtr == 0 || inited) {
            return inited;
        }
        byte[] model_bytes = ReadFile2Bytes.StringPath2Bytes(model_path);
        // The native result becomes the load state, so a failed load can be retried.
        inited = nativeLoadModel(mOBJPtr, model_bytes);
        return inited;
    }

    public synchronized boolean LoadModel(byte[] model_bytes) {
        if (mOBJPtr == 0 || inited) {
            return inited;
        }
        inited = nativeLoadModel(mOBJPtr, model_bytes);
        return inited;
    }

    /**
     * bres stays false unless the native call runs and reports success.
     */
    public synchronized boolean ProcessFrame(MMFrame in_frame, BaseParams params, DataRecycleInfo info) {
        boolean bres = false;
        if (mOBJPtr != 0 && inited) {
            bres = nativeProcessFrame(mOBJPtr, in_frame,params,info);
        }
        return bres;
    }

    private static native long nativeCreate();
    private static native boolean nativeLoadModel(long lObjPtr, byte[] model_bytes);
    private static native boolean nativeProcessFrame(long lObjPtr, MMFrame in_frame, BaseParams params, DataRecycleInfo info);
    private static native void nativeRelease(long lObjPtr);

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

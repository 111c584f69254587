/*
 * Wraps a native face-registration object held through a long handle: the constructor creates it,
 * LoadModel hands it model bytes once, and ProcessFrame passes a frame, parameters and a
 * RegisterInfo for the native side to fill. mOBJPtr and inited are read and written only inside
 * synchronized methods or the finalizer's Release call. A model must load successfully before
 * ProcessFrame does any native work.
 */
package com.welnotec.faceregister;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class FaceRegister {
    /**
     * Handle returned by nativeCreate; zero means no native object exists, and each method that
     * calls native code with it checks for non-zero first.
     */
    private long mOBJPtr = 0;
    /**
     * True only after nativeLoadModel succeeded for the current handle; Release clears it, so a
     * recreated handle needs a fresh load.
     */
    private boolean inited = false;

    public FaceRegister(){
        Create();
    }

    public synchronized void Create() {
        // Frees any existing handle first, so calling Create again replaces the native object
        // rather than orphaning it, and leaves inited false.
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

    /**
     * Fallback when the object is collected; an earlier explicit Release makes this call a no-op
     * because the handle is already zero.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        Release();
    }

    // LoadModel
    public synchronized boolean LoadModel(String model_path){
        // After a successful load, later calls return true without rereading the file; after a
        // failure the next call tries again.
        if(mOBJPtr !=0 && !inited) {
            byte[] mllb_data = ReadFile2Bytes.StringPath2Bytes(model_path);
            this.inited = nativeLoadModel(mOBJPtr, mllb_data);
        }
        return this.inited;
    }

    public synchronized boolean LoadModel(byte[] model_data){
        if(mOBJPtr !=0 && !inited) {
            this.inited = nativeLoadModel(mOBJPtr, model_data);
        }
        return this.inited;
    }

    // ProcessFrame
    public synchronized boolean ProcessFrame(MMFrame mm_frame, RegisterParams register_params, RegisterInfo reg_info) {
        // Returns false without native work when there is no handle or no loaded model.
        return mOBJPtr != 0 && inited ? nativeProcessFrame(mOBJPtr, mm_frame, register_params, reg_info) : false;
    }

    // Reset
    public synchronized void Reset() {
        if (mOBJPtr != 0) {
            nativeReset(mOBJPtr);
        }
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeLoadModel(long ptr, byte[] model_data);
    private static native boolean nativeProcessFrame(long ptr, MMFrame mm_frame, RegisterParams register_params, RegisterInfo reg_info);
    private static native void nativeReset(long ptr);
    static{
        if(OsUtils.isWindows()){
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_imagequality");
            System.loadLibrary("libmmcv_api_faceprocessor");
            System.loadLibrary("libmmcv_api_faceregister");
        }else{
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_beauty");
            System.loadLibrary("mmcv_api_facefeatures");
            System.loadLibrary("mmcv_api_faceprocessor");
            System.loadLibrary("mmcv_api_videoprocessor");
            System.loadLibrary("mmcv_api_objecttracker");
            System.loadLibrary("mmcv_api_faceregister");
        }
    }

}

/*
 * Wraps a native face-scanner object through a long handle: the constructor creates it, LoadModel
 * supplies model bytes once, and ProcessFrame passes a frame with VideoParams and a ScannerInfo
 * that the native side fills. Reset forwards to native code whenever a handle exists, without
 * touching inited. A successful model load must come before ProcessFrame does any native work.
 */
package com.welnotec.facescanner;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;
import com.welnotec.videoprocessor.VideoParams;

public class FaceScanner {
    /**
     * Native handle; zero means none, and it is set only by Create and cleared only by Release.
     */
    private long mOBJPtr = 0;
    /**
     * True once nativeLoadModel succeeded on the current handle.
     */
    private boolean inited = false;

    public FaceScanner(){
        Create();
    }

    public synchronized void Reset() {
        // Does not require a loaded model, only a handle.
        if (mOBJPtr != 0) {
            nativeReset(mOBJPtr);
        }
    }

    public synchronized void Create() {
        // Releasing first means repeated Create calls free the old native object and clear inited.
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

    // LoadModel
    public synchronized boolean LoadModel(String model_path){
        // Skips the read entirely when already loaded, so a second path is ignored until Release
        // and Create run.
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
    public synchronized boolean ProcessFrame(MMFrame mm_frame, VideoParams video_params, ScannerInfo scanner_info) {
        // Returns false when there is no handle or no loaded model, without calling native code.
        return mOBJPtr != 0 && inited ? nativeProcessFrame(mOBJPtr, mm_frame, video_params, scanner_info) : false;
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeLoadModel(long ptr, byte[] model_data);
    private static native boolean nativeProcessFrame(long ptr, MMFrame mm_frame, VideoParams video_params, ScannerInfo scanner_info);
    private static native void nativeReset(long ptr);
    static{
        if(OsUtils.isWindows()){
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_imagequality");
            System.loadLibrary("libmmcv_api_faceprocessor");
            System.loadLibrary("libmmcv_api_facescanner");
        }else{
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_beauty");
            System.loadLibrary("mmcv_api_facefeatures");
            System.loadLibrary("mmcv_api_faceprocessor");
            System.loadLibrary("mmcv_api_videoprocessor");
            System.loadLibrary("mmcv_api_objecttracker");
            System.loadLibrary("mmcv_api_facescanner");
        }
    }

}

/*
 * Wraps a native hair-segmentation object through a long handle: the constructor creates it,
 * LoadModel supplies model bytes once, and ProcessFrame passes a frame with HairSegParams and a
 * HairSegInfo the native side fills. Release frees the handle and clears inited; Create is private
 * and runs only from the constructor, so a released instance cannot get a new handle. Reset
 * forwards to native code whenever a handle exists.
 */
package com.welnotec.hairseg;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class HairSeg {
    private long mOBJPtr = 0;
    /**
     * Records whether nativeLoadModel succeeded; it is checked by ProcessFrame and keeps LoadModel
     * from reloading.
     */
    private boolean inited = false;
    public HairSeg(){
        Create();
    }

    private void Create() {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
        }
        mOBJPtr = nativeCreate();
    }

    public synchronized boolean LoadModel(String non_no_non_path){
        // With no handle or a model already loaded, returns the current inited value without
        // reading the file.
        if(mOBJPtr !=0 && !inited) {
            byte[] mllb_data = ReadFile2Bytes.StringPath2Bytes(non_no_non_path);
            this.inited = nativeLoadModel(mOBJPtr, mllb_data);
        }
        return this.inited;
    }

    public synchronized boolean LoadModel(byte[] non_no_non_data){
        // Same guard as the path overload, but takes bytes already in memory.
        if(mOBJPtr !=0 && !inited) {
            this.inited = nativeLoadModel(mOBJPtr, non_no_non_data);
        }
        return this.inited;
    }


    public synchronized void Release() {
        if (mOBJPtr != 0) {
            // The handle is zeroed after freeing, so a second Release or the finalizer does
            // nothing.
            nativeRelease(mOBJPtr);
            inited = false;
            mOBJPtr = 0;

        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
        Release();
    }

    public synchronized boolean ProcessFrame(MMFrame frame, HairSegParams hair_params, HairSegInfo hair_info) {
        // Returns false unless a handle exists and a model has loaded.
        return mOBJPtr != 0 && this.inited ? nativeProcessFrame(mOBJPtr, frame, hair_params, hair_info) : false;
    }

    public synchronized void Reset() {
        if (mOBJPtr != 0)
            nativeReset(mOBJPtr);
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeLoadModel(long ptr, byte[] hair_model_data);
    private static native boolean nativeProcessFrame(long ptr, MMFrame frame, HairSegParams hair_params, HairSegInfo hair_info);
    private static native void nativeReset(long ptr);
    static{
        // Native methods only work once these libraries load, which happens when the class is
        // first initialized.
        if(OsUtils.isWindows()){
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_hairseg");
        }else{
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_hairseg");
        }
    }
}

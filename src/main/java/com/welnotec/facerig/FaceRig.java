/*
 * Wraps a native face-rig object through a long handle, loading three model blobs together and
 * then running either ProcessFrame with style bytes or DetectMeanFace, both filling a FaceRigInfo.
 * The handle comes from the constructor's Create call and is freed by Release or the finalizer.
 * The static block loads native libraries before any native method can run, with one library list
 * for Windows and another elsewhere.
 */
package com.welnotec.facerig;

import com.welnotec.FaceParams;
import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class FaceRig {

    /**
     * Zero means no native object; Release always resets it to zero even when it already was.
     */
    private long mOBJPtr = 0;
    /**
     * Set from nativeLoadModel's result and cleared by Release; it stops LoadModel from loading
     * twice.
     */
    private boolean inited = false;
    public FaceRig(){
        Create();
    }

    /**
     * Frees an existing handle before creating a new one.
     */
    private void Create() {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
        }
        mOBJPtr = nativeCreate();
    }

    public synchronized void Release() {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
        }
        mOBJPtr = 0;
        inited = false;
    }

    protected void finalize() throws Throwable {
        super.finalize();
        Release();
    }

    /**
     * All three files are read to bytes before the single native call; the load succeeds or fails
     * as one unit for all three models.
     */
    public synchronized boolean LoadModel(String face_rig_model, String lbp_model, String renderer_path) {
        if(mOBJPtr != 0 && !inited) {
            byte[] face_rig_model_data = ReadFile2Bytes.StringPath2Bytes(face_rig_model);
            byte[] lbp_model_data = ReadFile2Bytes.StringPath2Bytes(lbp_model);
            byte[] renderer_data = ReadFile2Bytes.StringPath2Bytes(renderer_path);
            this.inited = nativeLoadModel(mOBJPtr, face_rig_model_data, lbp_model_data, renderer_data);
        }
        return this.inited;
    }

    public synchronized boolean LoadModel(byte[] face_rig_model_data, byte[] lbp_model_data, byte[] renderer_data) {
        if(mOBJPtr != 0 && !inited) {
            this.inited = nativeLoadModel(mOBJPtr, face_rig_model_data, lbp_model_data, renderer_data);
        }
        return this.inited;
    }

    public synchronized boolean ProcessFrame(MMFrame frame, FaceParams face_params, byte[] style_data, FaceRigInfo faceRig_info) {
        // Returns false only when no handle exists; otherwise the native result is passed back and
        // faceRig_info holds whatever the native side wrote.
        return mOBJPtr != 0 ? nativeProcessFrame(mOBJPtr, frame, face_params, style_data, faceRig_info): false;
    }

    public synchronized boolean DetectMeanFace(MMFrame frame, FaceParams face_params, FaceRigInfo faceRig_info) {
        // Same handle check as ProcessFrame, but takes no style bytes.
        return mOBJPtr != 0 ? nativeDetectMeanFace(mOBJPtr, frame, face_params, faceRig_info): false;

    }




    static{
        // Picks the library set by operating system; each System.loadLibrary call throws if its
        // library cannot be found, which fails class initialization.
        if(OsUtils.isWindows()){
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_faceprocessor");
            System.loadLibrary("libmmcv_api_facerig");
        }else{
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_facefeatures");
            System.loadLibrary("mmcv_api_faceprocessor");
            System.loadLibrary("mmcv_api_facerig");
        }
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeLoadModel(long ptr, byte[] face_rig_model, byte[] lbp_model, byte[] renderer_path);
    private static native boolean nativeProcessFrame(long ptr, MMFrame frame, FaceParams face_params, byte[] style_data, FaceRigInfo faceRig_info);
    private static native boolean nativeDetectMeanFace(long ptr, MMFrame frame, FaceParams face_params, FaceRigInfo faceRig_info);

}

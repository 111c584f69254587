/*
 * Wraps a native video processor held through a numeric handle. The constructor creates the
 * handle, LoadModel then loads a model into it once, and only after that does ProcessFrame call
 * into native code. Release frees the handle and clears the loaded state, and finalize calls it as
 * a fallback. update builds the frame, parameters and result holder from a raw NV21 buffer and
 * runs one ProcessFrame pass.
 */
package com.welnotec.videoprocessor;

import android.graphics.ImageFormat;

import com.core.glcore.cv.MMCVInfo;
import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class VideoProcessor {

    /**
     * Native handle, where 0 means no native object exists; inited records whether a model was
     * loaded into the current handle.
     */
    private long                    mOBJPtr = 0;
    private boolean                 inited  = false;

    // Create a video processor
    public VideoProcessor()
    {
        Create();
    }

    public synchronized void Create()
    {
        // Releasing first frees any existing native object, so calling Create twice does not leak
        // the old one.
        Release();

        mOBJPtr = nativeCreate();
    }

    public synchronized void Release()
    {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
            mOBJPtr = 0;
            // A new handle starts with no model, so the loaded flag is reset along with the
            // pointer.
            inited = false;
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();

        Release();
    }


    // Load model
    // @brief LoadModel
    // @param modelPath - model path
    // @param paramPath - param path
    // @return true - success
    public synchronized boolean LoadModel(String modelPath, String paramPath) {
        // Loads at most once per native object: with a model already loaded this returns true
        // without reading the files, and with no handle it returns false.
        if (mOBJPtr != 0 && inited == false) {
            byte[] modelBuffer = ReadFile2Bytes.StringPath2Bytes(modelPath);
            byte[] paramBuffer = ReadFile2Bytes.StringPath2Bytes(paramPath);
            inited = nativeLoadModel(mOBJPtr, modelBuffer, paramBuffer);
        }
        return inited;
    }

    public synchronized boolean LoadModel(byte[] modelBytes, byte[] paramBytes) {
        if (mOBJPtr != 0 && inited == false) {
            inited = nativeLoadModel(mOBJPtr, modelBytes, paramBytes);
        }
        return inited;
    }

    /**
     * Process a frame of a video
     *
     * @param inputFrame in-processing frame and return back the result
     * @param processingType processing type
     * @param video_info video sequence information
     * @return processing OK
     */
    public synchronized boolean ProcessFrame(MMFrame inputFrame,
                                             VideoParams processingType,
                                             VideoInfo video_info)
    {
        // Without a handle or a loaded model, native code is not called and the frame is left
        // untouched.
        if (mOBJPtr == 0 || inited == false) {
            return false;
        }
        return nativeProcessFrame(mOBJPtr, inputFrame, processingType, video_info);
    }


    /**
     * Processes one NV21 frame turned by rotation degrees and returns it with its face results.
     */
    public MMCVInfo update(byte[] nv21, int width, int height, int rotation, boolean front,
                           boolean asynchronous, boolean multiFaces) {
        MMFrame frame = new MMFrame();
        frame.width_ = width;
        frame.height_ = height;
        // A row stride equal to the width treats the buffer as tightly packed NV21: for 640x480
        // that is 640 bytes per luma row and 640*480*3/2 = 460800 bytes in all.
        frame.step_ = width;
        frame.format_ = ImageFormat.NV21;
        frame.data_ptr_ = nv21;
        frame.data_len_ = nv21.length;
        VideoParams params = new VideoParams();
        params.rotate_degree_ = rotation;
        params.restore_degree_ = rotation;
        params.fliped_show_ = front;
        params.asynchronous_face_detect_ = asynchronous;
        params.multifaces_switch_ = multiFaces;
        MMCVInfo info = new MMCVInfo();
        info.setWidth(width);
        info.setHeight(height);
        info.setFrameData(nv21);
        info.setCameraDegree(rotation);
        info.setRestoreDegree(rotation);
        info.setFrontCamera(front);
        // Native code writes its results into the VideoInfo taken from info, which is why info is
        // returned; update itself is not synchronized, and the lock is taken inside ProcessFrame.
        ProcessFrame(frame, params, info.getVideoInfo());
        return info;
    }


    /* Native methods, implemented in JNI */
    private static native long nativeCreate();
    private static native void nativeRelease(long ptrRef);
    private static native boolean nativeLoadModel(long ptrRef, byte[] modelBuffer, byte[] paramBuffer);
    private static native boolean nativeProcessFrame(
            long ptrRef,
            MMFrame inputFrame,
            VideoParams processingType,
            VideoInfo video_info
    );


    static{
        // Libraries are chosen by operating system and loaded in the listed order when the class
        // is initialized; a library that cannot be found throws UnsatisfiedLinkError and class
        // initialization fails.
        if (OsUtils.isWindows()) {
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_imagequality");
            System.loadLibrary("libmmcv_api_faceprocessor");
            System.loadLibrary("libmmcv_api_videoprocessor");
        }
        else {

            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");

            System.loadLibrary("mmcv_api_beauty");
            System.loadLibrary("mmcv_api_facefeatures");
            System.loadLibrary("mmcv_api_faceprocessor");
            System.loadLibrary("mmcv_api_videoprocessor");

        }
    }

}

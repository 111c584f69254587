package com.welnotec.facefeatures;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

/**
 * Owns one native object through mOBJPtr, where 0 means none. inited is true only after a model
 * load succeeded on it.
 */
public class FaceFeatures {
    private long mOBJPtr = 0;
    private boolean inited = false;

    public FaceFeatures() {
        Create();
    }

    public synchronized void Create() {
        // Frees any earlier object first; the new one needs its model loaded again.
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
        // Loads at most once per object; later calls return the stored result.
        if (mOBJPtr != 0 && !inited) {
            byte[] model_data = ReadFile2Bytes.StringPath2Bytes(model_path);
            inited = nativeLoadModel(mOBJPtr, model_data);
        }
        return inited;
    }

    /**
     * Small features of each face given by its 96 landmarks, into info.features_small_features_.
     */
    public synchronized boolean ExtractFeaturesV2(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        return mOBJPtr != 0 && inited ? nativeExtractFeaturesV2(mOBJPtr, frame, params, info) : false;
    }

    /**
     * Big features of each face given by its 96 landmarks, into info.featuers_big_features_.
     */
    public synchronized boolean ExtractFeaturesV3(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        return mOBJPtr != 0 && inited ? nativeExtractFeaturesV3(mOBJPtr, frame, params, info) : false;
    }

    /**
     * The small features of one face's big features; null without a loaded model.
     */
    public synchronized float[] ExtractFeatures(byte[] big_features) {
        return mOBJPtr != 0 && inited ? nativeExtractFeatures(mOBJPtr, big_features) : null;
    }

    /**
     * Similarity of two small feature vectors, from 0 (other face) to 1 (same face).
     */
    public synchronized float CompareFeatures(float[] features1, float[] features2) {
        return mOBJPtr != 0 && inited ? nativeCompareFeatures(mOBJPtr, features1, features2) : 0f;
    }

    // native API
    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native boolean nativeLoadModel(long ptr, byte[] model_data);
    private static native boolean nativeExtractFeaturesV2(long ptr, MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info);
    private static native boolean nativeExtractFeaturesV3(long ptr, MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info);
    private static native float[] nativeExtractFeatures(long ptr, byte[] big_features);
    private static native float nativeCompareFeatures(long ptr, float[] features1, float[] features2);
    static {
        if (OsUtils.isWindows()) {
            System.loadLibrary("WelnoTecBase");
            System.loadLibrary("libmmcv_api_facefeatures");
        } else {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mmcv");
            System.loadLibrary("mmcv_api_facefeatures");
        }
    }
}

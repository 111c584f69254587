/*
 * Wraps a native face-age estimator whose handle lives in mOBJPtr. The constructor creates the
 * handle. LoadModel must then succeed before ProcessFrame will reach native code. Release frees
 * the handle and clears the loaded flag. Every method that reads or changes this state is
 * synchronized, so concurrent callers are serialized on the instance.
 */
package com.welnotec.faceattributes;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

import lombok.SneakyThrows;

public class FaceAge
{

	static {
		// Runs once when the class initializes, so the native libraries are in place before any
		// native method is invoked.
		if (OsUtils.isWindows())
		{
			System.loadLibrary("WelnoTecBase");
			System.loadLibrary("libmmcv_api_faceattributes");
		}
		else
		{
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("mmcv");
			System.loadLibrary("mmcv_api_faceattributes");
		}
	}

	private long mOBJPtr = 0;
	private boolean inited = false;
	
	public FaceAge(){
		Create();
	}

	public synchronized void Create(){
		// Freeing any existing handle first means a repeated Create returns a fresh handle with no
		// model loaded.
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
	
	@Override
	@SneakyThrows
	protected void finalize() {
		super.finalize();
		Release();
	}
	
	public synchronized boolean LoadModel(String model_path) {
		// A model loads at most once per handle; later calls return the stored result until
		// Release resets inited.
		if (mOBJPtr != 0 && !inited) {
			byte[] modelData = ReadFile2Bytes.StringPath2Bytes(model_path);
			inited = nativeLoadModel(mOBJPtr, modelData);
		}
		return inited;
	}

	public synchronized boolean LoadModel(byte[] modelData) {
		if (mOBJPtr != 0 && !inited) {
			inited = nativeLoadModel(mOBJPtr, modelData);
		}
		return inited;
	}
	
	public synchronized boolean ProcessFrame(MMFrame frame, FaceAgeParams params, FaceAgeInfo info) {
		if (mOBJPtr != 0 && inited) {
			return nativeProcessFrame(mOBJPtr, frame, params, info);
		}
		// Without a handle or a loaded model, false is returned and info is left untouched.
		return false;
	}
	
	/*
	 * JNI declaration
	 */
	private static native long nativeCreate();
	private static native void nativeRelease(long objPtr);
	private static native boolean nativeLoadModel(long objPtr, byte[] modelData);
	static private native boolean nativeProcessFrame(long objPtr, MMFrame nFrame, FaceAgeParams nParams, FaceAgeInfo nInfo);

}

/*
 * Holds a native face-gender classifier through the handle in mOBJPtr. Construction allocates the
 * handle, a successful LoadModel marks it ready, and only then does ProcessFrame pass frames to
 * native code. Release and finalize free the handle. Synchronized methods keep concurrent calls
 * from racing on the handle.
 */
package com.welnotec.faceattributes;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

import lombok.SneakyThrows;

public class FaceGender
{

	static {
		// Windows loads two libraries and other systems load three, in dependency order, before
		// any native call can happen.
		if (OsUtils.isWindows())
		{
			System.loadLibrary("WelnoTecBase");
			System.loadLibrary("libmmcv_api_facegender");
		}
		else
		{
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("mmcv");
			System.loadLibrary("mmcv_api_facegender");
		}
	}

	private long mOBJPtr = 0;
	private boolean inited = false;

	public FaceGender(){
		Create();
	}
	
	public synchronized void Create(){
		// Release runs first so that replacing the handle also drops the old model state.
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
		// Once inited is true, further loads are skipped and true is returned.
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
	
	public synchronized boolean ProcessFrame(MMFrame frame, FaceGenderParams params, FaceGenderInfo info) {
		if (mOBJPtr != 0 && inited) {
			return nativeProcessFrame(mOBJPtr, frame, params, info);
		}
		// This is also the result when the model was never loaded.
		return false;
	}
	
		
	/*
	 * JNI declaration
	 */
	private static native long nativeCreate();
	private static native void nativeRelease(long objPtr);
	private static native boolean nativeLoadModel(long objPtr, byte[] modelData);
	static private native boolean nativeProcessFrame(long objPtr, MMFrame nFrame, FaceGenderParams nParams, FaceGenderInfo nInfo);
	

}

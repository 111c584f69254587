/*
 * Wraps one native detector object behind a long handle and loads its native libraries per
 * platform when the class initializes. The constructor runs Create, and LoadModel must report true
 * before ProcessFrame reaches native code. Release, which also runs on finalization, frees the
 * handle.
 */
package com.welnotec.rmbdetect;

import com.welnotec.BaseParams;
import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class RMBDetect
{
	private  long mOBJPtr = 0;
	private  boolean inited = false;

	static {
		if(OsUtils.isWindows()){
			System.loadLibrary("WelnoTecBase");
			System.loadLibrary("libmmcv_api_rmbdetect");
		}else {
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("mmcv");
			System.loadLibrary("mmcv_api_rmbdetect");
		}
	}

	public RMBDetect() {
		Create();
	}

	public synchronized void Create()
	{
		Release();
		mOBJPtr = nativeCreate();
	}

	public synchronized void Release()
	{
		// Zeroing the handle after freeing it makes repeat Release calls and a later finalize do
		// nothing.
		if (0 != mOBJPtr) { 
			nativeRelease(mOBJPtr);
			mOBJPtr = 0;
			inited = false;
			
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Release();
	}

	public synchronized boolean LoadModel(String strModelFile)
	{
		if (0 != mOBJPtr && !inited) {
			// The whole file is read into a byte array here, and the native side receives those
			// bytes rather than the path.
			byte[] data = ReadFile2Bytes.StringPath2Bytes(strModelFile);
			inited = nativeLoadModel(mOBJPtr, data);
		}
		return inited;
	}

	public synchronized boolean LoadModel(byte[] modelByteArray)
	{
		if (0 != mOBJPtr && !inited) {
			inited = nativeLoadModel(mOBJPtr, modelByteArray);
		}
		return inited;
	}

	public synchronized boolean ProcessFrame(MMFrame InFrame, BaseParams InParmas, RMBDetectInfo OutInfo)
	{
		// Returns false without reaching native code when there is no handle or no model has
		// loaded.
		if (0 != mOBJPtr && inited) {
			return nativeProcessFrame(mOBJPtr, InFrame, InParmas, OutInfo);
		}
		return false;
	}

	private static native boolean nativeLoadModel(long mOBJPtr, byte[] data);
	private static native long nativeCreate();
	private static native void nativeRelease(long lpBufPtr);

	private static native boolean nativeProcessFrame(long mOBJPtr, MMFrame InFrame, BaseParams InParmas, RMBDetectInfo OutInfo);
}

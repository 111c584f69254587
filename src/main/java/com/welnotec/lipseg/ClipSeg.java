/*
 * Wraps one native segmentation object behind a long handle and loads the platform's native
 * libraries when the class initializes. The constructor creates the handle, and a LoadModel call
 * must succeed before ProcessFrame reaches native code. Release, which also runs on finalization,
 * frees the handle and clears the loaded flag.
 */
package com.welnotec.lipseg;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class ClipSeg
{
	private  long mOBJPtr = 0;
	private  boolean inited = false;

	static {
		// The library names and sets differ per platform, and each must load before any native
		// method of this class runs.
		if(OsUtils.isWindows()){
			System.loadLibrary("WelnoTecBase");
			System.loadLibrary("libmmcv_api_imagequality");
			System.loadLibrary("libmmcv_api_faceprocessor");
			System.loadLibrary("libmmcv_api_clipseg");
		}else {
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("mmcv");
			System.loadLibrary("mmcv_api_lipseg");
		}
	}

	public ClipSeg() {
		Create();
	}

	public synchronized void Create()
	{
		// Freeing any existing handle first lets Create replace it without leaking native memory,
		// and it resets the model to unloaded.
		Release();
		mOBJPtr = nativeCreate();
	}

	public synchronized void Release()
	{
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
		// The model loads only once per handle. After a success, later calls return true without
		// reading the file, and a failed load leaves inited false so the call can be retried.
		if (0 != mOBJPtr && !inited) {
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
	
	public synchronized boolean ProcessFrame(MMFrame InFrame, ClipSegParmas InParmas, ClipSegInfo OutInfo)
	{
		if (0 != mOBJPtr && inited) {
			return nativeProcessFrame(mOBJPtr, InFrame, InParmas, OutInfo);
		}
		return false;
	}

	private static native boolean nativeLoadModel(long mOBJPtr,  byte[] data);
	private static native long nativeCreate();
	private static native void nativeRelease(long lpBufPtr);

	private static native boolean nativeProcessFrame(long mOBJPtr, MMFrame InFrame, ClipSegParmas InParmas, ClipSegInfo OutInfo);
}

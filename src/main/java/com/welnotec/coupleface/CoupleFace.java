/*
 * Wraps a native couple-face object behind a long handle, with a lifecycle of create, then load
 * models, then process. The constructor calls Create to obtain the handle, but inited is set only
 * by a successful LoadModel, which takes three model buffers either directly or read from file
 * paths. ProcessFrame calls the native code only while the handle is nonzero and the models are
 * loaded; otherwise it returns false. Release, which finalize also calls, frees the handle and
 * clears inited, so each new native object needs its models loaded again. Every public method is
 * synchronized on the instance.
 */
package com.welnotec.coupleface;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class CoupleFace {
	private long mOBJPtr = 0;
	private boolean inited = false;
	
	static {
		if (OsUtils.isWindows()) {
			System.loadLibrary( "WelnoTecBase" );
			System.loadLibrary( "libmmcv_api_imagequality" );
			System.loadLibrary( "libmmcv_api_faceprocessor" );
			System.loadLibrary( "libmmcv_api_facescanner" );
			System.loadLibrary( "libmmcv_api_coupleface" );
		}else {
			System.loadLibrary( "gnustl_shared" );
			System.loadLibrary( "mmcv" );
			System.loadLibrary( "mmcv_api_beauty" );
			System.loadLibrary( "mmcv_api_facefeatures" );
			System.loadLibrary( "mmcv_api_faceprocessor" );
			System.loadLibrary( "mmcv_api_videoprocessor" );
			System.loadLibrary( "mmcv_api_objecttracker" );
			System.loadLibrary( "mmcv_api_faceattributes" );
			System.loadLibrary( "mmcv_api_facegender" );
			System.loadLibrary( "mmcv_api_coupleface" );
		}
	}
	
	public CoupleFace() {
		Create();
	}
	
	public synchronized void Create() {
		Release();
		// inited is not changed here, so a freshly created object still needs LoadModel before
		// ProcessFrame does anything.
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
    protected void finalize() {
		try {
				super.finalize();
				Release();
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
	 }
	/**
	 * Reads each path into a byte array and makes the same native call as the byte overload. If
	 * there is no handle or the models are already loaded, no file is read and the current state
	 * is returned; for example, a second call after a success returns true immediately.
	 */
	public synchronized boolean LoadModel(String dt_model_path, String retrieval_model_path, String attribute_model_path) {
		if (mOBJPtr != 0 && !inited){
			byte[] dt_model_bytes = ReadFile2Bytes.StringPath2Bytes(dt_model_path);
			byte[] retrieval_model_bytes = ReadFile2Bytes.StringPath2Bytes(retrieval_model_path);
			byte[] attribute_model_bytes = ReadFile2Bytes.StringPath2Bytes(attribute_model_path);
			// A failed load leaves inited false, so LoadModel can be called again.
			inited = nativeLoadModel(mOBJPtr, dt_model_bytes, retrieval_model_bytes, attribute_model_bytes);
		}
		return inited;
	}

	public synchronized boolean LoadModel(byte[] dt_model_bytes, byte[] retrieval_model_bytes, byte[] attribute_model_bytes) {
		if (mOBJPtr != 0 && !inited) {
			inited = nativeLoadModel(mOBJPtr, dt_model_bytes, retrieval_model_bytes, attribute_model_bytes);
		}
		return inited;
	}

	/**
	 * Returns false and leaves info untouched when there is no handle or the models are not
	 * loaded.
	 */
	public synchronized boolean ProcessFrame(MMFrame mmframe, CoupleFaceParams params,CoupleFaceInfo info) {
		boolean bres = false;
		if (mOBJPtr != 0 && inited) {
			bres = nativeProcessFrame(mOBJPtr,mmframe,params,info);
		}
		return bres;
	}
	
	private static native long nativeCreate();
	private static native boolean nativeLoadModel(long lObjPtr, byte[] dt_model_bytes, byte[] retrieval_model_bytes, byte[] attribute_model_bytes);
	private static native boolean nativeProcessFrame(long lObjPtr, MMFrame mmframe,CoupleFaceParams params,CoupleFaceInfo info);
	private static native void nativeRelease(long lObjPtr);

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

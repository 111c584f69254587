/*
 * Wraps a native face-rotation object that is held as a long handle and driven through static
 * native methods. The static block loads a platform-specific set of native libraries when the
 * class initializes, before any native method can run. The constructor calls Create, which obtains
 * the handle, and Release or finalize frees it. rotateface passes an input frame and EstFaceParams
 * to native code that fills an output frame, and restorerotatedface passes EstFaceParams and
 * ResFaceParams to native code that fills a ResFaceInfo. Every public method is synchronized, so
 * creation, release and processing never overlap on one instance.
 */
package com.welnotec.beauty;

import android.util.Log;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;

public class RotateFace {
	static {
		if (OsUtils.isWindows()) {
			System.loadLibrary( "WelnoTecBase" );
			System.loadLibrary( "libmmcv_api_faceprocessor" );
			System.loadLibrary( "libmmcv_api_rotaeface" );
		} else {
			System.loadLibrary( "gnustl_shared" );
			System.loadLibrary( "mmcv" );
			System.loadLibrary( "mmcv_api_faceprocessor" );
			System.loadLibrary( "mmcv_api_rotaeface" );
		}
	}
	/**
	 * Address of the native object; 0 means no object exists, and inited becomes true only when
	 * nativeCreate returns a nonzero value.
	 */
	private long mOBJPtr = 0;
	private boolean inited = false;
	public RotateFace() {
		Create();
	}
	public synchronized void Create() {
		// Releasing first means a repeated Create frees the earlier native object before the field
		// is overwritten.
		Release();
		mOBJPtr = nativeCreate();
		if (mOBJPtr != 0) {
			inited = true;
		}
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
			// Rethrows any Throwable from super.finalize unchecked, because this override declares
			// no exceptions.
			throw sneakyThrow(thrown);
		}
	}

    public synchronized boolean rotateface(
            MMFrame in_frame,
            EstFaceParams pEstFaceParams,
            MMFrame out_frame
    ){
        // Returns false without calling native code when there is no handle, for example after
        // Release.
        if (mOBJPtr == 0 || inited != true){
            Log.d("RotateFace", "mOBJPtr != 0 && inited == true");
            return false;
        }

        boolean bres;

        bres = nativeRotateFace(
                mOBJPtr,
                in_frame,
                pEstFaceParams,
                out_frame
        );
        // The native result is returned unchanged: true only when nativeRotateFace reports
        // success.
        if (bres) {
            return true;
        }
        return false;
    }

	public synchronized boolean restorerotatedface(
            EstFaceParams pEstFaceParams, // in
            ResFaceParams mResFaceParams, // in
            ResFaceInfo pResFaceInfo      // out
    ){
        if (mOBJPtr == 0 || inited != true){
            Log.d("RotateFace", "mOBJPtr != 0 && inited == true");
            return false;
        }

        boolean bres;

        bres = nativeRestoreRotatedFace(
                mOBJPtr,
                pEstFaceParams,
                mResFaceParams,
                pResFaceInfo
        );
        if (bres) {
            return true;
        }
        return false;
    }

	/**
	 * The natives are static and take the handle explicitly, so every call depends on mOBJPtr
	 * still being valid.
	 */
	private static native long nativeCreate();

	private static native void nativeRelease(long lObjPtr);

	private static native boolean nativeRotateFace(long lObjPtr, MMFrame in_frame, EstFaceParams pEstFaceParams, MMFrame out_frame);
	private static native boolean nativeRestoreRotatedFace(long lObjPtr, EstFaceParams pEstFaceParams, ResFaceParams mResFaceParams, ResFaceInfo pResFaceInfo);

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

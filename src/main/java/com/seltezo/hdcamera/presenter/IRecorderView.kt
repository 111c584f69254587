package com.seltezo.hdcamera.presenter

import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.media.OnOrientationChangedListener
import com.seltezo.hdcamera.foundation.frame.mvp.IMvpView

// The camera screen as the recorder presenter sees it
interface IRecorderView : IMvpView {
    fun onPictureTaken(picture: MMCVInfo)
    fun onRecordStarted()
    fun onRecordStopped()
    fun onRecordSucceed(path: String)
    fun onRecordFail()
    fun onOrientationChanged(orientation: OnOrientationChangedListener.CameraOrientation)
}

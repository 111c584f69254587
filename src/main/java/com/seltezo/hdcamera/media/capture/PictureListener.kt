/*
 * Photo capture callbacks: MMCVInfo result data on success, a signal with no arguments on failure.
 */
package com.seltezo.hdcamera.media.capture

import com.core.glcore.cv.MMCVInfo

//拍照的回调
interface PictureListener {
    fun onPictureTaken(mmcvInfo: MMCVInfo)
    fun onPictureFail()
}

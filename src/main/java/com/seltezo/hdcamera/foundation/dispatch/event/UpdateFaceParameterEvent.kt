/*
 * Event carrying face beauty parameters and an optional user index that receivers can replace in
 * place. The constructor requires non-null params and allows a null index. The getters return
 * nullable values, while the setters accept only non-null ones.
 */
package com.seltezo.hdcamera.foundation.dispatch.event

import com.seltezo.hdcamera.foundation.api.beans.FaceBeautyParams

class UpdateFaceParameterEvent(params: FaceBeautyParams,
                               userIndex: String?) : EventMessage() {

    private var mFaceBeautyParams: FaceBeautyParams? = params
    private var mUserIndex: String? = userIndex

    fun getParams(): FaceBeautyParams? {
        return mFaceBeautyParams
    }

    fun setParams(params: FaceBeautyParams) {
        mFaceBeautyParams = params
    }

    fun getUserIndex(): String? {
        return mUserIndex
    }

    fun setUserIndex(userIndex: String) {
        mUserIndex = userIndex
    }
}

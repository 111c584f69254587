/*
 * Forwards the face-upload result to the presenter's login listener: success logs a message and
 * calls onSuccess, any error calls onFailure; the listener call is skipped when the presenter has
 * none.
 */
package com.seltezo.hdcamera.presenter

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.foundation.api.beans.FaceSaveBean
import com.seltezo.hdcamera.foundation.api.request.ApiCallback

class FaceUploadCallback(val presenter: LoginPresenter) : ApiCallback<FaceSaveBean>() {

    override fun onSuccess(bean: FaceSaveBean?) {
        super.onSuccess(bean)
        MDLog.e("xiaoming", "上传人脸数据成功")
        presenter.getLoginListener()?.onSuccess()
    }

    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
        presenter.getLoginListener()?.onFailure()
    }

}

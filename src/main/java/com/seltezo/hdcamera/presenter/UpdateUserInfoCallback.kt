/*
 * Forwards the profile-update result to the presenter's profile listener, passing the response
 * bean on success and signalling an error otherwise; a null listener skips the listener call on
 * both paths.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.beans.UpdateUserInfoBean
import com.seltezo.hdcamera.foundation.api.request.ApiCallback

class UpdateUserInfoCallback(val presenter: LoginPresenter) : ApiCallback<UpdateUserInfoBean>() {

    override fun onSuccess(bean: UpdateUserInfoBean?) {
        super.onSuccess(bean)
        presenter.getProfileListener()?.onUpdateProfileSuccess(bean)
    }

    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
        presenter.getProfileListener()?.onUpdateProfileError()
    }

}

/*
 * Passes a non-null network response to the presenter's beauty view as an applied record resource.
 * Null responses, errors and cancellation go only to the base class, so the view is not told about
 * them.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.base.ResponseCallback
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

class LoadEffectIconCallback(private val presenter: BeautyPresenter) : ResponseCallback<ResourceGetBean>() {

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }

    override fun onSuccess(bean: ResourceGetBean?) {
        super.onSuccess(bean)
        if (bean != null) {
            presenter.getMIBeautyView()?.onRecordResourceApplied(bean)
        }


    }


    override fun onCancel() {
        super.onCancel()
    }


}

/*
 * Feeds style resource responses to the presenter's beauty view and does nothing while that view
 * is null. Cached and network data both refresh the view, and network data is then also reported
 * as updated. An error triggers the view's style failure handling, and cancellation reaches only
 * the base class.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.base.CacheAbleRequestCallBack
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

class LoadStyleDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {
    override fun onCached(data: ResourceGetBean?): Boolean {
        if (presenter.getMIBeautyView() != null) {
            presenter.getMIBeautyView()!!.onBeautyResourceRefresh(data!!)
        }

        return true
    }

    override fun onSuccess(bean: ResourceGetBean?) {
        super.onSuccess(bean)
        if (presenter.getMIBeautyView() != null) {
            presenter.getMIBeautyView()!!.onBeautyResourceRefresh(bean!!)
            presenter.getMIBeautyView()!!.onBeautyResourceUpdated(bean)
        }
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
        if (presenter.getMIBeautyView() != null) {
            presenter.getMIBeautyView()!!.onStyleFail()
        }
    }

    override fun onCancel() {
        super.onCancel()
    }
}

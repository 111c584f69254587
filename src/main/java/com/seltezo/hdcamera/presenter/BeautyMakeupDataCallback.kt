/*
 * Passes makeup resource results to the beauty view. Null data is skipped rather than forced, and
 * errors are reported through onMakeupFail.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.base.CacheAbleRequestCallBack
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

class BeautyMakeupDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {

    override fun onSuccess(bean: ResourceGetBean?) {
        applyMakeupDataResponse(bean)
    }

    override fun onCached(data: ResourceGetBean?): Boolean {
        return applyCachedMakeupData(data)
    }

    /**
     * Always returns true, even when cache is null or no view is attached.
     */
    private fun applyCachedMakeupData(cache: ResourceGetBean?): Boolean {
        if (cache != null) {
            presenter.getMIBeautyView()?.onBeautyResourceSuccess(cache)
        }
        return true
    }

    /**
     * After the base class runs, network data is reported as both success and applied. Cached data
     * only gets the success call.
     */
    private fun applyMakeupDataResponse(response: ResourceGetBean?) {
        super.onSuccess(response)
        if (response != null) {
            presenter.getMIBeautyView()?.onBeautyResourceSuccess(response)
            presenter.getMIBeautyView()?.onBeautyResourceApplied(response)
        }
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
        presenter.getMIBeautyView()?.onMakeupFail()
    }
}

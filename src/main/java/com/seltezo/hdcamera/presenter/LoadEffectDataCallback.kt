/*
 * Routes effect resource responses to the presenter's beauty view. Cached data is shown as loaded.
 * A network result is first shown as loaded and then reported as updated. Errors go only to the
 * base class.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.base.CacheAbleRequestCallBack
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

class LoadEffectDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {
    override fun onCached(data: ResourceGetBean?): Boolean {
        presenter.getMIBeautyView()?.onEffectResourceLoaded(data!!)
        return true
    }

    override fun onSuccess(bean: ResourceGetBean?) {
        super.onSuccess(bean)

        presenter.getMIBeautyView()?.onEffectResourceLoaded(bean!!)
        presenter.getMIBeautyView()?.onEffectResourceUpdated(bean!!)

    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }
}

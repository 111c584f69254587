/*
 * Feeds filter resource responses to the presenter's beauty view and skips every view call while
 * that view is null. Cached data is shown as loaded. A network result is loaded and then passed to
 * onRecordResourceNet. An error tells the view that the filter failed.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.base.CacheAbleRequestCallBack
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

class LoadFilterDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {
    override fun onCached(data: ResourceGetBean?): Boolean {
        if (presenter.getMIBeautyView() != null) {
            presenter.getMIBeautyView()!!.onRecordResourceLoaded(data!!)
        }

        return true
    }

    override fun onSuccess(bean: ResourceGetBean?) {

        super.onSuccess(bean)
        if (presenter.getMIBeautyView() != null) {
            presenter.getMIBeautyView()!!.onRecordResourceLoaded(bean!!)
            presenter.getMIBeautyView()!!.onRecordResourceNet(bean)
        }


    }


    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
        if (presenter.getMIBeautyView() != null) {
            presenter.getMIBeautyView()!!.onFilterFail()
        }
    }
}

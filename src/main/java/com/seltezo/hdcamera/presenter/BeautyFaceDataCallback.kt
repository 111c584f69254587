/*
 * Passes face beauty resource results to the presenter's beauty view. Cached data, network success
 * and errors each call a different view method, and every path first checks that a view is still
 * attached.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.base.CacheAbleRequestCallBack
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean

class BeautyFaceDataCallback(private val presenter: BeautyPresenter) : CacheAbleRequestCallBack<ResourceGetBean>() {

    override fun onSuccess(bean: ResourceGetBean?) {
        applyFaceDataResponse(bean)
    }

    override fun onCached(data: ResourceGetBean?): Boolean {
        return applyCachedFaceData(data)
    }

    /**
     * Always returns true, whether or not a view is attached. Cached data only triggers
     * onBeautyResourceLoaded, never onBeautyResourceNet.
     */
    private fun applyCachedFaceData(cache: ResourceGetBean?): Boolean {
        if(presenter.getMIBeautyView() != null) {
            presenter.getMIBeautyView()!!.run{
                this.onBeautyResourceLoaded(cache!!)
            }
        }
        return true
    }

    private fun applyFaceDataResponse(response: ResourceGetBean?) {
        // The base class handles the success before the view is updated.
        super.onSuccess(response)
        if(presenter.getMIBeautyView()!=null) {
            presenter.getMIBeautyView()!!.run {
                this.onBeautyResourceLoaded(response!!)
                this.onBeautyResourceNet(response)
            }
        }

    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
        if(presenter.getMIBeautyView()!=null){
            presenter.getMIBeautyView()!!.run{
                this.onBeautyFaceFail()
            }
        }
    }
}

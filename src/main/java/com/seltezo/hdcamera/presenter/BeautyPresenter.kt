/*
 * Starts asynchronous loads of beauty resource data, each through a new request, repository or
 * cache object and its own callback. The loaders do not depend on each other. Most callbacks are
 * built with this presenter, which holds the view that getMIBeautyView returns.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.request2.BeautyEffectRepository
import com.seltezo.hdcamera.foundation.api.request2.BeautyFaceRepository
import com.seltezo.hdcamera.foundation.api.request2.BeautyFilterRepository
import com.seltezo.hdcamera.foundation.api.request2.BeautyMakeupRepository
import com.seltezo.hdcamera.foundation.api.request2.BeautyStyleCache
import com.seltezo.hdcamera.foundation.api.request2.ResourceTypeRequest
import com.seltezo.hdcamera.foundation.api.request2.SettingInfoRequest
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.frame.mvp.BasePresenter
import com.seltezo.hdcamera.media.MediaConstants

class BeautyPresenter:BasePresenter<IBeautyView>() {
    /**
     * Both setBeautyDataGetListener and setMIBeautyView write this field, and it stays null until
     * one of them is called.
     */
    private var iBeautyView:IBeautyView? = null
    fun setBeautyDataGetListener(iBeautyView: IBeautyView){
        this.iBeautyView = iBeautyView
    }
    fun loadBeautyFaceData(){
        // The request takes the comma-separated string "2,3". This callback gets no presenter,
        // unlike every other loader here.
        val req = SettingInfoRequest("2,3")
        req.executeAsync(BeautySettingCallback())
    }

    fun loadBeautyMakeupData(){
        val repository = BeautyFaceRepository<ResourceGetBean>()
        repository.fetch(BeautyFaceDataCallback(this))
    }

    fun loadStyleData(){
        val makeupRepo = BeautyMakeupRepository<ResourceGetBean>()
        makeupRepo.fetch(BeautyMakeupDataCallback(this))
    }

    fun loadEffectData(){
        val repository = BeautyFilterRepository<ResourceGetBean>()
        repository.fetch(LoadFilterDataCallback(this))
    }

    /**
     * This loads style data from BeautyStyleCache, while loadStyleData reads the makeup repository
     * and loadEffectData reads the filter repository.
     */
    fun loadFilterData(){
        val cache = BeautyStyleCache<ResourceGetBean>()
        cache.loadStyle(LoadStyleDataCallback(this))
    }

    fun loadEffectIcon(){
        val request = BeautyEffectRepository<ResourceGetBean>()
        request.fetch(LoadEffectDataCallback(this))
    }
    fun getSettingInfo(){
        val request = ResourceTypeRequest(MediaConstants.RESOURCE_TYPE_UIRESOURCES)
        request.executeAsync(LoadEffectIconCallback(this))
    }
    fun getInstance() {

    }
    fun getMIBeautyView():IBeautyView?{
        return iBeautyView
    }
    fun setMIBeautyView(iBeautyView: IBeautyView?){
        this.iBeautyView = iBeautyView
    }
}

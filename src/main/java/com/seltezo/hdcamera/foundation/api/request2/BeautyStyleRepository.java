/*
 * Builds the style resource-list request: it passes RESOURCE_LIST_PATH and STYLE_KEY to
 * CachedApiRequest and sets "type" to the style resource type. The CachedApiRequest hooks are
 * implemented with Gson: the memory hooks use UrlCache and the disk hooks use AppPreferences, each
 * holding ResourceGetBean as JSON text under the key passed in.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.google.gson.Gson;
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.cache.UrlCache;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import com.seltezo.hdcamera.foundation.api.request.CachedApiRequest;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.media.MediaConstants;

import java.util.concurrent.ExecutionException;

public class BeautyStyleRepository extends CachedApiRequest {
    private static final String STYLE_KEY = "KEY_BEAUTY_STYLE";

    @Override
    public void putCache(String key, BaseResponseModel entity) {
        // Assumes the response model is a ResourceGetBean; any other model throws
        // ClassCastException.
        writeCached(key, (ResourceGetBean) entity);
    }

    @Override
    public void persistCache(String key, BaseResponseModel entity) {
        writePersistent(key, (ResourceGetBean) entity);
    }

    @Override
    public BaseResponseModel getMemoryCache(String key) {
        // Returning the bean as BaseResponseModel works because ResourceGetBean is a subtype of
        // it.
        return readCached(key);
    }

    @Override
    public BaseResponseModel getDiskCache(String key) {
        return readPersistent(key);
    }

    public BeautyStyleRepository() {
        super(ApiConfig.RESOURCE_LIST_PATH, STYLE_KEY);
        // Filled after super(...) returns, as a constructor cannot use inherited fields before
        // that.
        this.params.put("type", MediaConstants.INSTANCE.getRESOURCE_TYPE_STYLE());
    }

    public ResourceGetBean readCached(String primaryKey) {
        try {
            String value = UrlCache.getInstance().get(primaryKey);
            Gson gson = new Gson();
            ResourceGetBean entity = gson.fromJson(value, ResourceGetBean.class);
            return entity;
        } catch (ExecutionException e) {
            // An ExecutionException during the lookup is reported as null, meaning nothing cached.
            return null;
        }
    }

    public void writeCached(String key, ResourceGetBean entity) {
        Gson gson = new Gson();
        String postedValue = gson.toJson(entity);
        UrlCache.getInstance().put(key, postedValue);
    }

    public void writePersistent(String key, ResourceGetBean entity) {
        Gson gson = new Gson();
        String postedValue = gson.toJson(entity);
        AppPreferences.putString(key, postedValue);
    }

    public ResourceGetBean readPersistent(String key) {
        String lastValue = AppPreferences.getString(key, "");
        Gson gson = new Gson();
        ResourceGetBean entity = gson.fromJson(lastValue, ResourceGetBean.class);
        return entity;
    }
}

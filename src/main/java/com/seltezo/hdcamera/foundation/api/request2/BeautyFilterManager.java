/*
 * Builds the filter resource-list request: it passes RESOURCE_LIST_PATH and FILTER_KEY to
 * CachedApiRequest and adds the filter type as the "type" parameter. The four overridden hooks
 * store ResourceGetBean as Gson JSON in UrlCache (memory) or AppPreferences (disk) under the key
 * they are given. FILTER_KEY equals the key used by BeautyFilterRepository and
 * BeautyFilterCallback, so all three share the same stored entries.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.google.gson.Gson;
import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.cache.UrlCache;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import com.seltezo.hdcamera.foundation.api.request.CachedApiRequest;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.media.MediaConstants;

import java.util.concurrent.ExecutionException;

public class BeautyFilterManager extends CachedApiRequest {
    private static final String FILTER_KEY = "KEY_BEAUTY_FILTER";

    @Override
    public void putCache(String key, BaseResponseModel entity) {
        // Throws ClassCastException if the response model is not a ResourceGetBean.
        writeCached(key, (ResourceGetBean) entity);
    }

    @Override
    public void persistCache(String key, BaseResponseModel entity) {
        writePersistent(key, (ResourceGetBean) entity);
    }

    @Override
    public BaseResponseModel getMemoryCache(String key) {
        // Compiles only because ResourceGetBean is a BaseResponseModel subtype, so the parsed bean
        // is returned as is.
        return readCached(key);
    }

    @Override
    public BaseResponseModel getDiskCache(String key) {
        return readPersistent(key);
    }

    public BeautyFilterManager() {
        super(ApiConfig.RESOURCE_LIST_PATH, FILTER_KEY);
        // Must follow super(...), since a constructor cannot touch inherited fields before the
        // superclass constructor has run.
        params.put("type", MediaConstants.INSTANCE.getRESOURCE_TYPE_FILTER());
    }

    public ResourceGetBean readCached(String primaryKey) {
        // Each lookup step is logged through MDLog, including the raw JSON text and the parsed
        // bean.
        MDLog.i("jdoe", "primaryKey");
        try {
            String value = UrlCache.getInstance().get(primaryKey);
            MDLog.i("jdoe", "text = " + value);
            Gson gson = new Gson();
            MDLog.i("jdoe", "gson init");
            ResourceGetBean entity = gson.fromJson(value, ResourceGetBean.class);
            MDLog.i("jdoe", "entity = " + entity);
            return entity;
        } catch (ExecutionException e) {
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
        // With no stored string, the empty default is what Gson receives.
        String lastValue = AppPreferences.getString(key, "");
        Gson gson = new Gson();
        ResourceGetBean entity = gson.fromJson(lastValue, ResourceGetBean.class);
        return entity;
    }
}

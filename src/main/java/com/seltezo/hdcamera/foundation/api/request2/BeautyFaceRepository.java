/*
 * Delivers face resources to a listener. fetch first tries the JSON copy held by UrlCache under
 * KEY_BEAUTY_FACE. On a miss it runs a ResourceTypeRequest for the face resource type, and
 * BeautyFaceCallback both reports and stores the result. Gson helpers convert ResourceGetBean to
 * and from JSON for UrlCache and AppPreferences.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.google.gson.Gson;
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.cache.UrlCache;
import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;
import com.seltezo.hdcamera.foundation.api.request.ResultValidator;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.media.MediaConstants;

import java.util.concurrent.ExecutionException;

/**
 * Raw ResourceCache supertype: E there becomes Object, so the abstract methods are implemented
 * with Object parameters and results.
 */
public class BeautyFaceRepository<E extends BaseResponseModel> extends ResourceCache {
    private static final String BEAUTY_FACE_KEY = "KEY_BEAUTY_FACE";
    /**
     * One request object per repository, reused on each cache miss.
     */
    private ResourceTypeRequest loader;

    @Override
    public Object readCache(String key) {
        return readCached(key);
    }

    @Override
    public void writeCache(String key, Object entity) {
        writeCached(key, (ResourceGetBean) entity);
    }

    @Override
    public Object readPersistent(String key) {
        return readPreferences(key);
    }

    @Override
    public void writePersistent(String key, Object entity) {
        // Dispatches to the ResourceGetBean overload because of the cast; it does not recurse. A
        // value of another type throws ClassCastException.
        writePersistent(key, (ResourceGetBean) entity);
    }

    public BeautyFaceRepository() {
        loader = new ResourceTypeRequest(MediaConstants.INSTANCE.getRESOURCE_TYPE_FACE());
    }

    public void fetch(ResultValidator<E> listener) {
        // Serve the cached resources if present, otherwise load them from the server
        @SuppressWarnings("unchecked")
        ResourceGetBean cacheEntity = readCached(BEAUTY_FACE_KEY);
        if (cacheEntity != null) {
            // Returns straight after reporting the hit, so no request is started. Cached data
            // arrives via isValid and fresh data via onResult.
            listener.isValid((E) cacheEntity);
            return;
        }
        loader.executeAsync(new BeautyFaceCallback(this, listener));
    }

    public ResourceGetBean readCached(String primaryKey) {
        try {
            // A null string from the cache parses to a null bean, which fetch treats as a miss.
            String value = UrlCache.getInstance().get(primaryKey);
            Gson gson = new Gson();
            ResourceGetBean entity = gson.fromJson(value, ResourceGetBean.class);
            return entity;
        } catch (ExecutionException e) {
            // An ExecutionException from the cache is swallowed and reported as no entry.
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

    public ResourceGetBean readPreferences(String key) {
        String lastValue = AppPreferences.getString(key, "");
        Gson gson = new Gson();
        ResourceGetBean entity = gson.fromJson(lastValue, ResourceGetBean.class);
        return entity;
    }


}

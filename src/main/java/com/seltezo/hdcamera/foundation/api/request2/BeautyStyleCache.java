/*
 * Caches a ResourceGetBean of styles as Gson JSON in two layers: the ResourceCache hooks map plain
 * reads and writes onto UrlCache, and persistent ones onto AppPreferences. loadStyle first looks
 * up the fixed style key in UrlCache and hands a hit straight to the validator. On a miss it
 * issues a style-type resource request whose reply goes to BeautyStyleCallback.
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

public class BeautyStyleCache<E extends BaseResponseModel> extends ResourceCache {

    private static final String BEAUTY_STYLE_KEY = "KEY_BEAUTY_STYLE";
    /**
     * One request per cache instance, built with the style resource type and reused by every
     * loadStyle call that misses.
     */
    private ResourceTypeRequest beautyStyleRequest = new ResourceTypeRequest(MediaConstants.INSTANCE.getRESOURCE_TYPE_STYLE());

    @Override
    public Object readCache(String key) {
        return readStyle(key);
    }

    @Override
    public void writeCache(String key, Object value) {
        saveStyle(key, (ResourceGetBean) value);
    }

    @Override
    public Object readPersistent(String key) {
        return readStyleFromPrefs(key);
    }

    @Override
    public void writePersistent(String key, Object value) {
        saveStyleToPrefs(key, (ResourceGetBean) value);
    }

    public void loadStyle(final ResultValidator<E> resultValidator) {
        final ResourceGetBean cache = readStyle(BEAUTY_STYLE_KEY);
        if (cache != null) {
            // On a cache hit the validator runs synchronously on the caller's thread and no
            // request is sent.
            resultValidator.isValid((E) cache);
        } else {
            beautyStyleRequest.executeAsync(new BeautyStyleCallback(this, resultValidator));
        }
    }
    public ResourceGetBean readStyle(String path) {
        try {
            String content = UrlCache.getInstance().get(path);
            // If UrlCache returns no content, Gson returns null, so callers see a miss the same
            // way as when ExecutionException is caught.
            return new Gson().fromJson(content, ResourceGetBean.class);
        } catch (ExecutionException e) {
            return null;
        }
    }

    public void saveStyle(String path, ResourceGetBean bean) {
        String content = new Gson().toJson(bean);
        UrlCache.getInstance().put(path, content);
    }

    public void saveStyleToPrefs(String path, ResourceGetBean bean) {
        AppPreferences.putString(path, new Gson().toJson(bean));
    }

    public ResourceGetBean readStyleFromPrefs(String path) {
        String content = AppPreferences.getString(path, "");
        return new Gson().fromJson(content, ResourceGetBean.class);
    }


}

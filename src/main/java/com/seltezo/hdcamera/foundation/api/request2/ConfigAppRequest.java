/*
 * Builds a request to CONFIG_APP_PACKAGE_PATH, typed by ConfigAppGet, that carries the given
 * session id as the "sessionid" parameter.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.ConfigAppGet;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class ConfigAppRequest extends BaseApiRequest<ConfigAppGet> {
    public ConfigAppRequest(String sessionId) {
        super(ApiConfig.CONFIG_APP_PACKAGE_PATH);
        params.put("sessionid", sessionId);
    }
}

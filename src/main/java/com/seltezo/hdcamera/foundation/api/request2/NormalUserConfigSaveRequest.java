/*
 * Builds a request to CONFIG_USER_SAVE_PATH_ALT, typed by NormalUserConfigSaveBean. The caller's
 * configuration JSON is sent unchanged as the "config" parameter.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.NormalUserConfigSaveBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class NormalUserConfigSaveRequest extends BaseApiRequest<NormalUserConfigSaveBean> {

    public NormalUserConfigSaveRequest(String configJson) {
        super(ApiConfig.CONFIG_USER_SAVE_PATH_ALT);
        params.put("config", configJson);
    }
}

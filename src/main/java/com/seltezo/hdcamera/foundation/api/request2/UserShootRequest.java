/*
 * Builds a request to CONFIG_USER_SHOOT_PATH, typed by UserShootBean, that sends the caller's info
 * string as the "info" parameter.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.UserShootBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class UserShootRequest extends BaseApiRequest<UserShootBean> {
    public UserShootRequest(String info) {
        super(ApiConfig.CONFIG_USER_SHOOT_PATH);
        params.put("info", info);
    }
}

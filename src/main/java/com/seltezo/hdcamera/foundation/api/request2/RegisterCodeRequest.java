/*
 * Builds a request to LOGIN_WX_PATH, typed by RegisterBean, that carries the given code as the
 * "code" parameter.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.RegisterBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class RegisterCodeRequest extends BaseApiRequest<RegisterBean> {
    public RegisterCodeRequest(String code) {
        super(ApiConfig.LOGIN_WX_PATH);
        this.params.put("code", code);
    }
}

/*
 * Builds a parameterless request to REGISTER_TEMPORARY_PATH_ALT whose result type is RegisterBean.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.RegisterBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class RegisterRequest extends BaseApiRequest<RegisterBean> {

    public RegisterRequest() {
        super(ApiConfig.REGISTER_TEMPORARY_PATH_ALT);
    }
}

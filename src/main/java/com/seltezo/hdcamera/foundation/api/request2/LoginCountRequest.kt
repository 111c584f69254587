/*
 * Request to the path in ApiConfig.LOGIN_WX_PATH, read as WXRegisterCountBean, the same result
 * type as RegisterCountRequest.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.WXRegisterCountBean
import com.seltezo.hdcamera.foundation.api.request.ApiConfig
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

class LoginCountRequest(tmp_id: String) : BaseApiRequest<WXRegisterCountBean>(ApiConfig.LOGIN_WX_PATH) {
    init {
        // Only the tmp_id param is set.
        params["tmp_id"] = tmp_id
    }
}

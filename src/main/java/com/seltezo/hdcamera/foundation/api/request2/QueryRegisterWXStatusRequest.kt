/*
 * Request to /account/register/wx_status that takes one code and reads the result as
 * WXRegisterStatusBean.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.WXRegisterStatusBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

class QueryRegisterWXStatusRequest(code: String) : BaseApiRequest<WXRegisterStatusBean>("/account/register/wx_status") {
    init {
        // The code is stored under the key code as given.
        params["code"] = code
    }
}

/*
 * Request to /account/register/wx_register that carries four profile values and is read as
 * WXRegisterCountBean, like LoginCountRequest.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.WXRegisterCountBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

class RegisterCountRequest(tmp_id: String, sex: String, avatar: String, nickName: String) :
    BaseApiRequest<WXRegisterCountBean>("/account/register/wx_register") {
    init {
        params["tmp_id"] = tmp_id
        params["sex"] = sex
        params["avatar"] = avatar
        // The parameter nickName goes under the lowercase key nickname, while the other keys match
        // their parameter names.
        params["nickname"] = nickName
    }
}

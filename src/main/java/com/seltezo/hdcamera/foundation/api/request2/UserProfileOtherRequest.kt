/*
 * Request to /user/profile/get for one user id, read as UserProfileOtherBean.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.UserProfileOtherBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

//获取别人信息
class UserProfileOtherRequest(user_id: String) : BaseApiRequest<UserProfileOtherBean>("/user/profile/get") {
    init {
        // The id the caller passes in goes under the key user_id.
        params["user_id"] = user_id
    }
}

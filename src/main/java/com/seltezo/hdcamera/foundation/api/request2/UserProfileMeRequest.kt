package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

//获取自己信息
class UserProfileMeRequest : BaseApiRequest<UserProfileMeBean>("/user/profile/me") {

}

/*
 * Builds a request to "/user/profile/update", typed by UpdateUserInfoBean, with the nickname,
 * avatar and sex parameters sent as given.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.UpdateUserInfoBean;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class UpdateUserInfoRequest extends BaseApiRequest<UpdateUserInfoBean> {
    public UpdateUserInfoRequest(String nickname, String avatar, String sex) {
        super("/user/profile/update");
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("sex", sex);
    }
}

package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of /user/profile/update.
 */
public class UpdateUserInfoBean extends BaseResponseModel {
}

package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of the user shoot report.
 */
public class UserShootBean extends BaseResponseModel {
}

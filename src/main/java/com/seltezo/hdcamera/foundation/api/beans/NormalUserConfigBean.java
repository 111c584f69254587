package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of the user config query.
 */
public class NormalUserConfigBean extends BaseResponseModel {
}

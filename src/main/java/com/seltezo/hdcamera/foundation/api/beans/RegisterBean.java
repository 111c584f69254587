package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of the register requests.
 */
public class RegisterBean extends BaseResponseModel {
}

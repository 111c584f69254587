package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of /config/face/query.
 */
public class ConfigFaceQueryBean extends BaseResponseModel {
}

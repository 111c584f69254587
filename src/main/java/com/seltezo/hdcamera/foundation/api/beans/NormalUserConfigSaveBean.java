package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of the user config save.
 */
public class NormalUserConfigSaveBean extends BaseResponseModel {
}

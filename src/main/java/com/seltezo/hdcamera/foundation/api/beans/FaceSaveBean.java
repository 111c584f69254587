package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of the face data upload.
 */
public class FaceSaveBean extends BaseResponseModel {
}

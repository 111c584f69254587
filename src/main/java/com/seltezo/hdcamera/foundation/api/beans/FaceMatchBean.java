package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of the face match upload.
 */
public class FaceMatchBean extends BaseResponseModel {
}

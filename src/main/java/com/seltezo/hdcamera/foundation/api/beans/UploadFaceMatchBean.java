package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of /upload/face/match.
 */
public class UploadFaceMatchBean extends BaseResponseModel {
}

package com.seltezo.hdcamera.foundation.api.beans;

import com.seltezo.hdcamera.foundation.api.request.BaseResponseModel;

/**
 * Reply of the face config query.
 */
public class FaceQueryBean extends BaseResponseModel {
}

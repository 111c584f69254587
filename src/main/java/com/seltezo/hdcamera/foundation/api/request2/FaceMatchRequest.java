package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.FaceMatchBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

import java.io.File;

public class FaceMatchRequest extends BaseApiRequest<FaceMatchBean> {
    /**
     * Posts to UPLOAD_FACE_MATCH_PATH_ALT, and the reply is read as FaceMatchBean.
     */
    public FaceMatchRequest(File file) {
        super(ApiConfig.UPLOAD_FACE_MATCH_PATH_ALT);
    }
}

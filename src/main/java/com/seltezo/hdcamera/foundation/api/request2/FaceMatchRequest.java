package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.FaceMatchBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;
import com.seltezo.hdcamera.foundation.upload.FormFile;

import java.io.File;

public class FaceMatchRequest extends BaseApiRequest<FaceMatchBean> {
    /**
     * Posts the file to UPLOAD_FACE_MATCH_PATH_ALT as multipart field "fileblock", and the reply is
     * read as FaceMatchBean.
     */
    public FaceMatchRequest(File file) {
        super(ApiConfig.UPLOAD_FACE_MATCH_PATH_ALT);
        this.files = new FormFile[]{new FormFile(file.getName(), file, "fileblock", "multipart/form-data")};
    }
}

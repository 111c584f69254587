/*
 * Builds an upload to "/upload/face/avatar", typed by UploadUserIconBean. The one file is attached
 * under its own name with "fileblock" and "image/jpg".
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.UploadUserIconBean;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;
import com.seltezo.hdcamera.foundation.upload.FormFile;

import java.io.File;

public class UploadAvatarRequest extends BaseApiRequest<UploadUserIconBean> {
    public UploadAvatarRequest(File file) {
        super("/upload/face/avatar");
        // file.getName() is called here, so a null file throws NullPointerException at
        // construction.
        this.files = new FormFile[]{new FormFile(file.getName(), file, "fileblock", "image/jpg")};
    }
}

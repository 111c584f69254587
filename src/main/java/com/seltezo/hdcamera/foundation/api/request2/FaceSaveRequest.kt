/*
 * Wraps one local file as an upload request to the path held in ApiConfig.UPLOAD_FACE_SAVE_PATH,
 * read as FaceSaveBean.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.FaceSaveBean
import com.seltezo.hdcamera.foundation.api.request.ApiConfig
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest
import com.seltezo.hdcamera.foundation.upload.FormFile
import java.io.File

class FaceSaveRequest(file: File) : BaseApiRequest<FaceSaveBean>(ApiConfig.UPLOAD_FACE_SAVE_PATH) {
    init {
        // The form field is fileblock[] with brackets, unlike fileblock in UploadFaceMatchRequest,
        // and the part keeps the file's own name.
        files = arrayOf(FormFile(file.name, file, "fileblock[]", "multipart/form-data"))
    }
}

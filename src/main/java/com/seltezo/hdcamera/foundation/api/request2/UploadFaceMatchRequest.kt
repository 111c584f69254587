/*
 * Wraps one local file as an upload to /upload/face/match, read as UploadFaceMatchBean.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.UploadFaceMatchBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest
import com.seltezo.hdcamera.foundation.upload.FormFile
import java.io.File

class UploadFaceMatchRequest(file: File) : BaseApiRequest<UploadFaceMatchBean>("/upload/face/match") {
    init {
        // The files array holds just this one part, under the field fileblock with no brackets.
        files = arrayOf(FormFile(file.name, file, "fileblock", "multipart/form-data"))
    }
}

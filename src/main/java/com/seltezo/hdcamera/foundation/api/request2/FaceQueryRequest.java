/*
 * Builds a request to CONFIG_FACE_QUERY_PATH_ALT, typed by FaceQueryBean, that sends the given
 * task string as the "task" parameter.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.FaceQueryBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class FaceQueryRequest extends BaseApiRequest<FaceQueryBean> {
    public FaceQueryRequest(String task) {
        super(ApiConfig.CONFIG_FACE_QUERY_PATH_ALT);
        params.put("task", task);
    }
}

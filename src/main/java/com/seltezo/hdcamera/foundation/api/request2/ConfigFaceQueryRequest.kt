/*
 * Request to /config/face/query that is read as ConfigFaceQueryBean.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.ConfigFaceQueryBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

//按任务ID查询人脸配置
class ConfigFaceQueryRequest(taskId: String) : BaseApiRequest<ConfigFaceQueryBean>("/config/face/query") {
    init {
        // The task id is stored as given under the key task, with no check here, so an empty
        // string passes through.
        params["task"] = taskId
    }
}

/*
 * Builds a request to CONFIG_USER_GET_PATH_ALT, typed by NormalUserConfigBean, with the user id
 * and a paging window given as "index" and "count".
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.NormalUserConfigBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class NormalUserConfigRequest extends BaseApiRequest<NormalUserConfigBean> {

    /**
     * index and count arrive as strings and are stored unchanged, so callers must format the
     * numbers themselves.
     */
    public NormalUserConfigRequest(String userId, String index, String count) {
        super(ApiConfig.CONFIG_USER_GET_PATH_ALT);
        params.put("user_id", userId);
        params.put("index", index);
        params.put("count", count);
    }
}

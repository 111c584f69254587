/*
 * Request to the resource-list path that sends the given resource type as the "type" parameter and
 * parses the reply into ResourceGetBean.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class ResourceTypeRequest extends BaseApiRequest<ResourceGetBean> {

    public ResourceTypeRequest(String type) {
        super(ApiConfig.RESOURCE_LIST_PATH);
        params.put("type", type);
    }
}

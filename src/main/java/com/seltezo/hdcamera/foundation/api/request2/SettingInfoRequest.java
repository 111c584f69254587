/*
 * Request to the public config path that sends the given item as the "configItem" parameter and
 * parses the reply into SettingInfoBean.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.SettingInfoBean;
import com.seltezo.hdcamera.foundation.api.request.ApiConfig;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class SettingInfoRequest extends BaseApiRequest<SettingInfoBean> {

    public SettingInfoRequest(String item) {
        super(ApiConfig.CONFIG_PUBLIC_GET_PATH);
        params.put("configItem", item);
    }
}

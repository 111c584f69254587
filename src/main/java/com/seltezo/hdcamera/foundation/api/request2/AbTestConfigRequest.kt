/*
 * Builds a request to /config/user/ab whose result is read as ABTestBean.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.ABTestBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

class AbTestConfigRequest : BaseApiRequest<ABTestBean>("/config/user/ab") {
    init {
        // Every instance asks for the ShowEffectsTip item.
        params["item"] = "ShowEffectsTip"
    }
}

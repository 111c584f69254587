/*
 * Handles the result of saving user config by passing success and error straight to the base
 * response callback with no extra work.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.base.ResponseCallback
import com.seltezo.hdcamera.foundation.api.beans.NormalUserConfigSaveBean

class UserConfigCallback : ResponseCallback<NormalUserConfigSaveBean>() {
    override fun onSuccess(bean: NormalUserConfigSaveBean?) {
        super.onSuccess(bean)
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }
}

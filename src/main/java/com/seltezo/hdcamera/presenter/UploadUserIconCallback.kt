/*
 * Handles the user-icon upload response by logging the returned guid and storing it under the
 * "GUID" preference key. Cancel and error only defer to the base callback.
 */
package com.seltezo.hdcamera.presenter

import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.foundation.api.request.ResponseCallback
import com.seltezo.hdcamera.foundation.api.beans.UploadUserIconBean
import com.seltezo.hdcamera.foundation.preference.AppPreferences

class UploadUserIconCallback: ResponseCallback<UploadUserIconBean>() {
    override fun onSuccess(result: UploadUserIconBean?) {
        super.onSuccess(result)
        MDLog.e("jdoe", "guid ==" + result?.data?.guid)
        // If the result or its data is null, the ?. chain gives null, and that null is passed to
        // putString unchanged.
        AppPreferences.putString("GUID", result?.data?.guid)
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }

}

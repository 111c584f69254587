/*
 * Completes temporary registration: the returned session id is stored, reported to stats when
 * non-empty, and then the profile is fetched through the owning UserManager; on error the stored
 * session id is cleared.
 */
package com.seltezo.hdcamera.foundation.account

import android.text.TextUtils
import com.seltezo.hdcamera.foundation.api.beans.AccountRegisterTemporaryBean
import com.seltezo.hdcamera.foundation.api.request.ApiCallback
import com.seltezo.hdcamera.foundation.stats.StatsTracker
import com.seltezo.hdcamera.foundation.preference.AppPreferences

internal class RegisterCallback (val task: RegisterTask) : ApiCallback<AccountRegisterTemporaryBean>() {

    override fun onSuccess(result: AccountRegisterTemporaryBean?) {
        super.onSuccess(result)
        AppPreferences.putString(UserManager.sessionIdKey, result?.data?.sessionid)
        if (!TextUtils.isEmpty(result?.data?.sessionid)) {
            StatsTracker.setUserId2(result?.data?.sessionid)
        }
        UserManager.loginUser(task.owner)
    }

    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
        // An empty session id makes the next initUser call register again.
        AppPreferences.putString(UserManager.sessionIdKey, "")
    }
}

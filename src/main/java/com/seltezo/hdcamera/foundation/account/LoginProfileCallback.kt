/*
 * Handles the profile response by caching the whole bean as JSON in preferences and then inserting
 * the user into the local user table, with a freshly generated random index, only when no row has
 * the same user_id. A response without data changes nothing.
 */
package com.seltezo.hdcamera.foundation.account

import com.google.gson.Gson
import com.seltezo.hdcamera.a.DBHelperFactory
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.foundation.api.request.ApiCallback
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import java.util.UUID

internal class LoginProfileCallback : ApiCallback<UserProfileMeBean>() {

    override fun onSuccess(result: UserProfileMeBean?) {
        super.onSuccess(result)
        if (result?.data == null) {
            return
        }
        val json = Gson().toJson(result)
        // Refreshed even when the user row already exists.
        AppPreferences.putString(UserManager.userInfoKey, json)

        val foreground = result.data!!
        val dbUser = DBHelperFactory.getUserTable().getUserInfoById(foreground.user_id)
        if (dbUser != null) {
            return
        } else {
            val userIndex = UUID.randomUUID().toString()
            foreground.user_index = userIndex
            DBHelperFactory.getUserTable().insertOrUpdate(foreground)
        }
    }

    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
    }
}

/*
 * Keeps one lazily created UserManager that, on start, either registers a temporary account or
 * fetches the profile, and holds no state in fields. The session id and cached profile JSON sit in
 * preferences under the two companion keys, written by the callbacks and re-read and re-parsed on
 * each getter access. Both requests run on a shared executor; a successful registration goes on to
 * a profile fetch through loginUser.
 */
package com.seltezo.hdcamera.foundation.account

import android.text.TextUtils
import com.google.gson.Gson
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.preference.AppPreferences

class UserManager private constructor() {

    val sessionId: String
        get() {
            return AppPreferences.getString(sessionIdKey, "")
        }

    val userId: String?
        get() {
            // Null when no profile has been cached yet or it lacks data.
            val bean = userInfo
            return bean?.data?.user_id
        }

    val userType: String?
        get() {
            val bean = userInfo
            return bean?.data?.user_type
        }

    // Registers a temporary account when no session is stored, otherwise fetches the profile.
    fun initUser() {
        if (TextUtils.isEmpty(sessionId)) {
            register()
        } else {
            login()
        }
    }

    private fun register() {
        ThreadPools.rightNowExecutor.execute(RegisterTask(this))
    }

    private fun login() {
        ThreadPools.rightNowExecutor.execute(ProfileFetchTask())
    }

    private val userInfo: UserProfileMeBean?
        get() {
            val json = AppPreferences.getString(userInfoKey, "")
            return if (TextUtils.isEmpty(json))
                null
            else
                Gson().fromJson(json, UserProfileMeBean::class.java)
        }

    companion object {

        val sessionIdKey = "session_id"

        val userInfoKey = "user_info"

        private var instance: UserManager? = null

        val orCreateInstance: UserManager
            get() {
                if (instance == null) {
                    synchronized(UserManager::class, {
                        // Checked again inside the lock so two threads that both saw null create
                        // only one instance.
                        if (instance == null) {
                            instance = UserManager()
                        }
                    })
                }
                return instance!!
            }

        // Lets the register callback trigger the private login.
        fun loginUser(instance: UserManager) {
            instance.login()
        }
    }

}

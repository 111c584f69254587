/*
 * Runnable that sends the current-user profile request asynchronously, handing the result to
 * LoginProfileCallback.
 */
package com.seltezo.hdcamera.foundation.account

import com.seltezo.hdcamera.foundation.api.request2.UserProfileMeRequest

internal class ProfileFetchTask : Runnable {

    override fun run() {
        UserProfileMeRequest().executeAsync(LoginProfileCallback())
    }
}

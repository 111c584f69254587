/*
 * Runnable that sends the temporary-account registration request asynchronously; its owner lets
 * the callback continue to login.
 */
package com.seltezo.hdcamera.foundation.account

import com.seltezo.hdcamera.foundation.api.request2.AccountRegisterTemporaryRequest

internal class RegisterTask (val owner: UserManager) : Runnable {

    override fun run() {
        AccountRegisterTemporaryRequest().executeAsync(RegisterCallback(this))
    }
}

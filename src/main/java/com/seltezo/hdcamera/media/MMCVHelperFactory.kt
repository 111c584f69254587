/*
 * Factory function that builds a new MMCVHelper on every invoke call.
 */
package com.seltezo.hdcamera.media

internal object MMCVHelperFactory : () -> MMCVHelper {

    override fun invoke(): MMCVHelper {
        return createHelper()
    }

    fun createHelper(): MMCVHelper {
        return MMCVHelper()
    }
}

/*
 * A do-nothing function object for callers that require a callback.
 */
package com.seltezo.hdcamera.media.capture

internal object ShutterNoopAction : () -> Unit {
    override fun invoke() {}
}

/*
 * A Runnable whose run does nothing and returns Unit.
 */
package com.seltezo.hdcamera.config

internal object NoOpTask : Runnable {

    override fun run() = Unit

}

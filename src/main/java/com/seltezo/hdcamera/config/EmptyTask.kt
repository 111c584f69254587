/*
 * A Runnable whose run does nothing, usable wherever a task object is required.
 */
package com.seltezo.hdcamera.config

internal object EmptyTask : Runnable {

    override fun run() = Unit

}

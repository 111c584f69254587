/*
 * Holds a shared message for a missing framebuffer fetch.
 */
package com.seltezo.hdcamera.media.filter

/**
 * Opengl contants
 */
object OpenGLError {
    val MESSAGE_FRAME_BUFFER_FETCH = "have no framebuffer_fetch"
}

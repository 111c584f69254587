/*
 * Finds out whether the GPU offers a framebuffer fetch extension and keeps the result on one
 * lazily created FrameBufferFetch instance. Callers run init() once while a GL context is current,
 * then read extension as a shader directive and use as the built-in that holds the last fragment
 * color. Both stay empty when nothing usable is found.
 */
package com.seltezo.hdcamera.media.filter

import android.opengl.GLES20
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.AppLog
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FabricHelper

/**
 * Helper class to check for the availability of OpenGL extensions.
 */
class OpenGLExtensionHelper {

    /**
     * The private constructor leaves the lazy instance as the only object.
     */
    class FrameBufferFetch private constructor() {
        companion object {
            val FRAMEBUFFER_FETCH = "framebuffer_fetch"
            val EXT_SHADER_FRAMEBUFFER_FETCH = "ext_shader_framebuffer_fetch"
            val ARM_SHADER_FRAMEBUFFER_FETCH = "arm_shader_framebuffer_fetch"

            val instance: FrameBufferFetch by lazy { FrameBufferFetch() }
        }

        var init = false
        var extension = ""
        var use = ""

        /**
         * Looks up the framebuffer fetch extension once and stores the matching
         * extension directive and the variable holding the last fragment color.
         */
        fun init() {
            // After the first run every call returns here, even when no extension was found.
            if (init) {
                return
            }
            val strExtension = GLES20.glGetString(GLES20.GL_EXTENSIONS)
            // Keeps names that contain "framebuffer_fetch" in any case, so
            // "GL_EXT_shader_framebuffer_fetch" matches.
            val list = strExtension.split(" ").filter { it.lowercase().contains(FRAMEBUFFER_FETCH) }
            if (list.isEmpty()) {
                use = ""
                extension = ""
                init = true
                // The stored flag limits the report and the log line to one time while the
                // preference keeps it.
                if (!AppPreferences.getBoolean("openGL_framebuffer_error", false)) {
                    FabricHelper.getInstance().reportHandledException(Exception(OpenGLError.MESSAGE_FRAME_BUFFER_FETCH))
                    MDLog.i(AppLog.Media.tag, OpenGLError.MESSAGE_FRAME_BUFFER_FETCH)
                    AppPreferences.putBoolean("openGL_framebuffer_error", true)
                }
                return
            }
            // Only the first match decides; a match of neither known kind leaves both strings
            // empty.
            val first = list[0]
            if (first.lowercase().contains(EXT_SHADER_FRAMEBUFFER_FETCH)) {
                extension = "#extension " + list[0] + " : require\n"
                use = "gl_LastFragData[0]"
            } else if (first.lowercase().contains(ARM_SHADER_FRAMEBUFFER_FETCH)) {
                extension = "#extension " + list[0] + " : require\n"
                use = "gl_LastFragColorARM"
            } else {
                use = ""
                extension = use
            }
            init = true
        }
    }
}

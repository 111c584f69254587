/*
 * Base filter that draws each frame in two passes. First, the subclass drawSub renders into a
 * private GLFrameBuffer. Then that buffer's texture becomes texture_in for BasicFilter's normal
 * drawFrame. currentPass tells subclasses which pass is running.
 */
package com.seltezo.hdcamera.media.filter

import android.opengl.GLES20
import project.android.imageprocessing.GLFrameBuffer
import project.android.imageprocessing.filter.BasicFilter

abstract class TwoPassFilter : BasicFilter() {
    /**
     * Set to 1 before the offscreen draw and to 2 before the parent draw; only this class can
     * change it.
     */
    protected var currentPass = 0
        private set
    protected var frameBuffer: GLFrameBuffer? = null

    override fun releaseFrameBuffer() {
        super.releaseFrameBuffer()
    }

    override fun destroy() {
        super.destroy()
        if (frameBuffer != null) {
            frameBuffer?.g()
            frameBuffer = null
        }
    }

    // The first pass renders into the intermediate frame buffer, whose texture is the input of the second pass.
    override fun drawFrame() {
        currentPass = 1
        if (frameBuffer == null) {
            // A zero size cannot back a frame buffer, so the frame is skipped until the filter has
            // a size.
            if (width == 0 || height == 0) {
                return
            }
            initFBO()
        }
        if (frameBuffer != null && frameBuffer?.d() == null) {
            if (width == 0 || height == 0) {
                return
            }
            initFBO()
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer!!.d()[0])
        if (texture_in == 0) return
        drawSub()
        texture_in = frameBuffer!!.e()[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        currentPass = 2
        super.drawFrame()
    }

    override fun initFBO() {
        super.initFBO()
        if (frameBuffer != null) {
            frameBuffer?.g()
        }
        frameBuffer = GLFrameBuffer(width, height)
        frameBuffer!!.a(width, height)
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        // Checks whichever framebuffer is bound at this point; if it is incomplete, this throws
        // with its status and the current GL error.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException(toString() + ": Failed to set up render buffer with status " +
                    status + " and error " + GLES20.glGetError())
        }
    }
}

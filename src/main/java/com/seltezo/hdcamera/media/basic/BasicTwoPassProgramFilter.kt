/*
 * Renders in two passes. The first pass runs drawSub, meaning the base draw plus every program,
 * into a private framebuffer. That framebuffer's texture then becomes the input of the normal
 * BasicFilter draw. The framebuffer is built lazily at the current size and rebuilt when d()
 * returns null.
 */
package com.seltezo.hdcamera.media.basic

import android.opengl.GLES20
import project.android.imageprocessing.GLFrameBuffer

abstract class BasicTwoPassProgramFilter : BasicProgramFilter() {

    /**
     * Target of the first pass, owned by this filter and released in destroy.
     */
    protected var glFrameBufferFirst: GLFrameBuffer? = null

    // 1 while rendering into the first framebuffer, 2 for the second pass
    protected var currentPass = 0
        private set


    override fun destroy() {
        super.destroy()
        if (glFrameBufferFirst != null) {
            glFrameBufferFirst!!.g()
            glFrameBufferFirst = null
        }
    }

    override fun drawFrame() {
        currentPass = 1
        if (glFrameBufferFirst == null) {
            // A zero width or height skips the frame without building the framebuffer.
            if (width == 0 || height == 0) {
                return
            }
            initFBO()
        }
        if (glFrameBufferFirst!=null){
            if (glFrameBufferFirst!!.d() == null) {
                if (width == 0 || height == 0 ) {
                    return
                }
                initFBO()
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glFrameBufferFirst!!.d()[0])
        // This check runs after the bind, so with no input texture the first framebuffer stays
        // bound and nothing is drawn.
        if (texture_in == 0) {
            return
        }

        drawSub()

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)

        // The first pass's output replaces texture_in, so super.drawFrame draws from it as the
        // second pass.
        texture_in = glFrameBufferFirst!!.e()[0]
        currentPass = 2
        super.drawFrame()
    }

    override fun initFBO() {
        super.initFBO()
        // Any earlier framebuffer is released before a new one is built at the current size.
        if (glFrameBufferFirst != null) {
            glFrameBufferFirst!!.g()
        }
        glFrameBufferFirst = GLFrameBuffer(this.width, this.height)
        glFrameBufferFirst!!.a(this.width, this.height)
        // An incomplete framebuffer after setup throws, rather than letting later frames draw into
        // it.
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException(toString() + ": Failed to set up render buffer with status " + status + " and error " + GLES20.glGetError())
        }
    }


}

/*
 * A blend program that, when destroyed, also deletes the four makeup blend textures held in the
 * owning filter's blendTextures array.
 */
package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20

class TextureReleasingBlendProgram(private val filter: FaceMakeupBlendFilter, numTexture: Int) : BlendShaderProgram(numTexture) {

    /**
     * A slot is deleted only when it is nonzero, and then it is zeroed, so a second destroy
     * deletes nothing. glDeleteTextures with count 1 and the slot index as offset removes just
     * that one texture name.
     */
    override fun destroy() {
        super.destroy()
        if (filter.blendTextures[FaceMakeupBlendFilter.INDEX_EYE_BLEND] != 0) {
            GLES20.glDeleteTextures(1, filter.blendTextures, FaceMakeupBlendFilter.INDEX_EYE_BLEND)
            filter.blendTextures[FaceMakeupBlendFilter.INDEX_EYE_BLEND] = 0
        }
        if (filter.blendTextures[FaceMakeupBlendFilter.INDEX_FACE_BLEND] != 0) {
            GLES20.glDeleteTextures(1, filter.blendTextures, FaceMakeupBlendFilter.INDEX_FACE_BLEND)
            filter.blendTextures[FaceMakeupBlendFilter.INDEX_FACE_BLEND] = 0
        }
        if (filter.blendTextures[FaceMakeupBlendFilter.INDEX_EYE_BROW] != 0) {
            GLES20.glDeleteTextures(1, filter.blendTextures, FaceMakeupBlendFilter.INDEX_EYE_BROW)
            filter.blendTextures[FaceMakeupBlendFilter.INDEX_EYE_BROW] = 0
        }
        if (filter.blendTextures[FaceMakeupBlendFilter.INDEX_SHADOW_BLEND] != 0) {
            GLES20.glDeleteTextures(1, filter.blendTextures, FaceMakeupBlendFilter.INDEX_SHADOW_BLEND)
            filter.blendTextures[FaceMakeupBlendFilter.INDEX_SHADOW_BLEND] = 0
        }
    }
}

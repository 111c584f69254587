package com.seltezo.hdcamera.media.makeup

import android.opengl.GLES20

class TextureReleasingBlendProgram(private val filter: FaceMakeupBlendFilter, numTexture: Int) : BlendShaderProgram(numTexture) {

    /**
     * Deletes the texture names held in four slots of the filter's array. Each slot is zeroed
     * after deletion, so a repeated destroy skips it instead of deleting a name GL may have handed
     * out again. A current GL context is needed.
     */
    override fun destroy() {
        super.destroy()
        if (filter.textures[FaceMakeupBlendFilter.TextureSlot.firstTextureIndex()] != 0) {
            GLES20.glDeleteTextures(1, filter.textures, FaceMakeupBlendFilter.TextureSlot.firstTextureIndex())
            filter.textures[FaceMakeupBlendFilter.TextureSlot.firstTextureIndex()] = 0
        }
        if (filter.textures[FaceMakeupBlendFilter.TextureSlot.thirdTextureIndex()] != 0) {
            GLES20.glDeleteTextures(1, filter.textures, FaceMakeupBlendFilter.TextureSlot.thirdTextureIndex())
            filter.textures[FaceMakeupBlendFilter.TextureSlot.thirdTextureIndex()] = 0
        }
        if (filter.textures[FaceMakeupBlendFilter.TextureSlot.secondTextureIndex()] != 0) {
            GLES20.glDeleteTextures(1, filter.textures, FaceMakeupBlendFilter.TextureSlot.secondTextureIndex())
            filter.textures[FaceMakeupBlendFilter.TextureSlot.secondTextureIndex()] = 0
        }
        if (filter.textures[FaceMakeupBlendFilter.TextureSlot.fourthTextureIndex()] != 0) {
            GLES20.glDeleteTextures(1, filter.textures, FaceMakeupBlendFilter.TextureSlot.fourthTextureIndex())
            filter.textures[FaceMakeupBlendFilter.TextureSlot.fourthTextureIndex()] = 0
        }
    }
}

/*
 * Brightens a lip colour image toward white where two masks overlap. A custom vertex shader passes
 * two sets of texture coordinates straight through to the fragment shader.
 */
package com.seltezo.hdcamera.media.filter.program

import com.seltezo.hdcamera.media.filter.basic.BasicProgram

class LipsProgram : BasicProgram(3, 2) {
    /**
     * The glow mask and lip colour share coordinate 0, while the mask uses coordinate 1. The
     * whitening weight is glowMask.r times mask.r times the lip luma scaled by 1.6 and clamped. A
     * luma of 0.5 gives 0.8, and any luma from 0.625 up gives 1.0. Alpha comes from the lip colour
     * unchanged.
     */
    override fun getSubFrameShader(): String {
        return ("\n"
                + "precision mediump float;\n"
                + "uniform sampler2D inputImageTexture0;\n"
                + "uniform sampler2D inputImageTexture1;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "0;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "1;\n"
                + "\n"
                + "void main(){\n"
                + "  vec4 glowMask = texture2D(inputImageTexture0, " + varyingTextureCoordinate() + "0);\n"
                + "  vec4 mask = texture2D(inputImageTexture1, " + varyingTextureCoordinate() + "1);\n"
                + "  vec4 lipColor = texture2D(inputImageTexture2, " + varyingTextureCoordinate() + "0);\n"
                + "  gl_FragColor = vec4(mix(lipColor.rgb, vec3(1.0), glowMask.r * mask.r * clamp(dot(lipColor.rgb,vec3(0.299, 0.587, 0.114)) * 1.6, 0.0, 1.0)), lipColor.a);\n"
                + "}")
    }

    /**
     * No transform is applied, so the vertex positions supplied must already be in clip space.
     */
    override fun getSubVertexShader(): String {
        return (("attribute vec4 " + positionAttribute() + ";\n"
                + "attribute vec2 " + textureCoordinateAttribute() + "0;\n"
                + "attribute vec2 " + textureCoordinateAttribute() + "1;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "1;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "0;\n"
                + "void main() {\n"
                + "  " + varyingTextureCoordinate() + "0 = " + textureCoordinateAttribute() + "0;\n"
                + "  " + varyingTextureCoordinate() + "1 = " + textureCoordinateAttribute() + "1;\n"
                + "   gl_Position = " + positionAttribute() + ";\n"
                + "}\n"))
    }
}

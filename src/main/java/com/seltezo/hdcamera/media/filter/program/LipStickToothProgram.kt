/*
 * Blends two images by a mask on the GPU. The fragment shader samples the base frame from sampler
 * 0, a mask from sampler 1 and a replacement image from sampler 2, each at its own texture
 * coordinate.
 */
package com.seltezo.hdcamera.media.filter.program

import com.seltezo.hdcamera.media.filter.basic.BasicProgram

class LipStickToothProgram : BasicProgram(3, 3) {
    /**
     * A mask red of 0 keeps the base pixel, 1 shows the replacement, and 0.5 averages the two.
     */
    override fun getSubFrameShader(): String {
        return ("precision highp float;\n"
                + "uniform sampler2D " + samplerUniform() + "0;\n"
                + "uniform sampler2D " + samplerUniform() + "1;\n" //mask
                + "uniform sampler2D " + samplerUniform() + "2;\n" //inputImage
                + "varying vec2 " + varyingTextureCoordinate() + "0;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "1;\n"
                + "varying vec2 " + varyingTextureCoordinate() + "2;\n"
                + "void main() {\n"
                + "    vec4 color = texture2D(" + samplerUniform() + "0, " + varyingTextureCoordinate() + "0);\n"
                + "    vec4 mask = texture2D(" + samplerUniform() + "1, " + varyingTextureCoordinate() + "1);\n"
                + "    vec4 inputColor = texture2D(" + samplerUniform() + "2, " + varyingTextureCoordinate() + "2);\n"
                + "    gl_FragColor = mix(color, inputColor, mask.r);\n"
                + "}")
    }
}

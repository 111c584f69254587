/*
 * Fragment shader for the face overlay. It multiply-blends a makeup image, scaled to 90%, onto the
 * current frame, then uses the red channel of a mask image to fade back to the original frame. The
 * shader reads three textures, each through its own coordinate varying.
 */
package com.seltezo.hdcamera.media.bokeh

import com.seltezo.hdcamera.media.filter.GLProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

class BokehMultiplyProgram : GLProgram(3, 3) {
    /**
     * Mask 1 keeps the original pixel and mask 0 keeps the full blend; for mask 0.25 the result is
     * 75% blend plus 25% original. The 0.9 scale also applies to the makeup alpha.
     */
    override fun getSubFrameShader() =
        "precision highp float;\n" +
                "uniform sampler2D ${getInputImageTextureName()}0;\n" +
                "uniform sampler2D ${getInputImageTextureName()}1;\n" +
                "uniform sampler2D ${getInputImageTextureName()}2;\n" +
                "varying vec2 ${getTextureCoordinateName()}0;\n" +
                "varying vec2 ${getTextureCoordinateName()}1;\n" +
                "varying vec2 ${getTextureCoordinateName()}2;\n" +
                "\n" +
                "${ShaderLibrary.GlslFunctions.commonFunctions}\n" +
                "${ShaderLibrary.GlslFunctions.colorFunctions}\n" +
                "${ShaderLibrary.GlslFunctions.sampleFunctions}\n" +
                "${ShaderLibrary.GlslFunctions.mathFunctions}\n" +
                "${ShaderLibrary.GlslFunctions.blendFunctions}\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(${getInputImageTextureName()}0, ${getTextureCoordinateName()}0);\n" +
                "    vec4 dst = texture2D(${getInputImageTextureName()}1, ${getTextureCoordinateName()}1);\n" +
                "    float mask = texture2D(${getInputImageTextureName()}2, ${getTextureCoordinateName()}2).r;\n" +
                "    vec4 blended = multiplyBlend(color, dst * 0.9);\n" +
                "    gl_FragColor = mix(blended, color, mask);\n" +
                "}\n"
}

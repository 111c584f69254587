/*
 * Builds the fragment shader for a three-texture add blend. The first texture is the base colour,
 * and the second is added on top at 70% strength. The red channel of the third is a per-pixel mask
 * that brings the base colour back. The shader text joins ShaderLibrary blend helpers with its own
 * main routine.
 */
package com.seltezo.hdcamera.media.bokeh

import com.seltezo.hdcamera.media.filter.CXGLProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

class AddBlendModeProgram : CXGLProgram(3, 3) {

    override fun getSubFrameShader(): String {
        // The call mix(blended, color, mask) keeps the blend where the mask is 0 and the untouched
        // base where it is 1, so a mask of 0.25 gives 0.75 × blended + 0.25 × color. Both the mask
        // and the added texture are sampled at the second coordinate set.
        return ("precision highp float;\n"
                + "uniform sampler2D " + CXGLProgram.textureUniformName() + "0;\n"
                + "uniform sampler2D " + CXGLProgram.textureUniformName() + "1;\n"
                + "uniform sampler2D " + CXGLProgram.textureUniformName() + "2;\n"
                + "varying vec2 " + CXGLProgram.textureCoordinateName() + "0;\n"
                + "varying vec2 " + CXGLProgram.textureCoordinateName() + "1;\n"
                + "\n"
                + ShaderLibrary.blendCommonFunctions() + "\n"
                + ShaderLibrary.blendColorFunctions() + "\n"
                + ShaderLibrary.blendChannelFunctions() + "\n"
                + ShaderLibrary.blendMixFunctions() + "\n"
                + ShaderLibrary.addBlendFunction()
                + "void main() {\n"
                + "    vec4 color = texture2D(" + CXGLProgram.textureUniformName() + "0, " + CXGLProgram.textureCoordinateName() + "0);\n"
                + "    vec4 dst = texture2D(" + CXGLProgram.textureUniformName() + "1, " + CXGLProgram.textureCoordinateName() + "1);\n"
                + "    float mask = texture2D(" + CXGLProgram.textureUniformName() + "2, " + CXGLProgram.textureCoordinateName() + "1).r;\n"
                + "    vec4 blended = addBlend(color, dst * 0.7);\n"
                + "    gl_FragColor = mix(blended, color, mask);\n"
                + "}\n")
    }

}

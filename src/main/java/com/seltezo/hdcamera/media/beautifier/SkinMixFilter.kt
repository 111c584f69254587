package com.seltezo.hdcamera.media.beautifier

import project.android.imageprocessing.filter.MultiInputFilter

// Rebuilds the skin from the smoothed high-pass (input 0, grey 0.5 = no detail) and the original (input 1): linear light of the detail over the original.
class SkinMixFilter : MultiInputFilter(2) {
    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 detail = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  vec4 base = texture2D(inputImageTexture1, textureCoordinate);\n" +
                "  gl_FragColor = vec4(clamp(base.rgb + 2.0 * detail.rgb - 1.0, 0.0, 1.0), base.a);\n" +
                "}\n"
    }
}

package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.b.e.b_2;

// One pass of a 9-tap Gaussian blur along the texel offset (x for a horizontal pass, y for a vertical one).
public class DirectionalBlurFilter extends b_2 {
    private int offsetHandle;

    public void setTexelOffset(float x, float y) {
        a(x, y);
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform vec2 texelOffset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 sum = texture2D(inputImageTexture0, textureCoordinate) * 0.2270270;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate + texelOffset * 1.3846154) * 0.3162162;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate - texelOffset * 1.3846154) * 0.3162162;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate + texelOffset * 3.2307692) * 0.0702703;\n" +
                "  sum += texture2D(inputImageTexture0, textureCoordinate - texelOffset * 3.2307692) * 0.0702703;\n" +
                "  gl_FragColor = sum;\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        offsetHandle = GLES20.glGetUniformLocation(programHandle, "texelOffset");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform2f(offsetHandle, texelWidthOffset, texelHeightOffset);
    }
}

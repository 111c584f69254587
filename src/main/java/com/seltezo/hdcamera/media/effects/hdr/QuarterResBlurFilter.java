package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.filter.BasicFilter;

// Renders its input at the given (reduced) size through a 3x3 box blur.
public class QuarterResBlurFilter extends BasicFilter {
    private int texelHandle;

    public QuarterResBlurFilter(int width, int height) {
        setRenderSize(width, height);
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform vec2 texel;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  for (int x = -1; x <= 1; x++) {\n" +
                "    for (int y = -1; y <= 1; y++) {\n" +
                "      sum += texture2D(inputImageTexture0, textureCoordinate + vec2(float(x), float(y)) * texel);\n" +
                "    }\n" +
                "  }\n" +
                "  gl_FragColor = sum / 9.0;\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        texelHandle = GLES20.glGetUniformLocation(programHandle, "texel");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform2f(texelHandle, 1.0f / Math.max(1, getWidth()), 1.0f / Math.max(1, getHeight()));
    }
}

package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.filter.BasicFilter;

// Renders its input at the given (reduced) size, averaging four samples around each output pixel.
public class DownsampleFilter extends BasicFilter {
    private int texelHandle;

    public DownsampleFilter(int width, int height) {
        setRenderSize(width, height);
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform vec2 texel;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec2 h = texel * 0.5;\n" +
                "  gl_FragColor = (texture2D(inputImageTexture0, textureCoordinate + vec2(-h.x, -h.y))\n" +
                "      + texture2D(inputImageTexture0, textureCoordinate + vec2(h.x, -h.y))\n" +
                "      + texture2D(inputImageTexture0, textureCoordinate + vec2(-h.x, h.y))\n" +
                "      + texture2D(inputImageTexture0, textureCoordinate + vec2(h.x, h.y))) * 0.25;\n" +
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

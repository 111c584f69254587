package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.filter.MultiInputFilter;

// Weighted sum of four inputs; weight i goes with the input registered i-th.
public class FourTapBlendFilter extends MultiInputFilter {
    private final float[] weights = new float[4];
    private int weightsHandle;

    public FourTapBlendFilter() {
        super(4);
    }

    public void setWeights(float w0, float w1, float w2, float w3) {
        weights[0] = w0;
        weights[1] = w1;
        weights[2] = w2;
        weights[3] = w3;
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform sampler2D inputImageTexture3;\n" +
                "uniform vec4 weights;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(inputImageTexture0, textureCoordinate) * weights.x\n" +
                "      + texture2D(inputImageTexture1, textureCoordinate) * weights.y\n" +
                "      + texture2D(inputImageTexture2, textureCoordinate) * weights.z\n" +
                "      + texture2D(inputImageTexture3, textureCoordinate) * weights.w;\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        weightsHandle = GLES20.glGetUniformLocation(programHandle, "weights");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform4f(weightsHandle, weights[0], weights[1], weights[2], weights[3]);
    }
}

package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.filter.MultiInputFilter;

// Mixes three inputs by the three balance weights, normalised by their sum.
public class ColorBalanceFilter extends MultiInputFilter {
    private final float[] balance = {1f, 1f, 1f};
    private int balanceHandle;

    public ColorBalanceFilter() {
        super(3);
    }

    public void setBalance(float b0, float b1, float b2) {
        balance[0] = b0;
        balance[1] = b1;
        balance[2] = b2;
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform vec3 balance;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 c = texture2D(inputImageTexture0, textureCoordinate) * balance.x\n" +
                "      + texture2D(inputImageTexture1, textureCoordinate) * balance.y\n" +
                "      + texture2D(inputImageTexture2, textureCoordinate) * balance.z;\n" +
                "  gl_FragColor = c / max(balance.x + balance.y + balance.z, 0.0001);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        balanceHandle = GLES20.glGetUniformLocation(programHandle, "balance");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform3f(balanceHandle, balance[0], balance[1], balance[2]);
    }
}

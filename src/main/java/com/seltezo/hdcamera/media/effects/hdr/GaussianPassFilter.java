package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.filter.BasicFilter;

// One glow pass: samples the centre and three rings (1, 2 and 3 steps out along both axes), each ring weighted per RGBA channel.
public class GaussianPassFilter extends BasicFilter {
    private final float[] sizeRatio = {1f, 1f};
    private float sampleStep = 1f;
    private final float[][] weights = new float[4][4];
    private int stepHandle;
    private final int[] weightHandles = new int[4];

    public void setSizeRatio(float x, float y) {
        sizeRatio[0] = x;
        sizeRatio[1] = y;
    }

    public void setSampleStep(float step) {
        sampleStep = step;
    }

    public void setCenterWeights(float r, float g, float b, float a) {
        weights[0] = new float[]{r, g, b, a};
    }

    public void setNearWeights(float r, float g, float b, float a) {
        weights[1] = new float[]{r, g, b, a};
    }

    public void setMidWeights(float r, float g, float b, float a) {
        weights[2] = new float[]{r, g, b, a};
    }

    public void setFarWeights(float r, float g, float b, float a) {
        weights[3] = new float[]{r, g, b, a};
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform vec2 step;\n" +
                "uniform vec4 w0;\n" +
                "uniform vec4 w1;\n" +
                "uniform vec4 w2;\n" +
                "uniform vec4 w3;\n" +
                "varying vec2 textureCoordinate;\n" +
                "vec4 ring(float k) {\n" +
                "  vec2 dx = vec2(step.x * k, 0.0);\n" +
                "  vec2 dy = vec2(0.0, step.y * k);\n" +
                "  return (texture2D(inputImageTexture0, textureCoordinate + dx) + texture2D(inputImageTexture0, textureCoordinate - dx)\n" +
                "      + texture2D(inputImageTexture0, textureCoordinate + dy) + texture2D(inputImageTexture0, textureCoordinate - dy)) * 0.25;\n" +
                "}\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(inputImageTexture0, textureCoordinate) * w0 + ring(1.0) * w1 + ring(2.0) * w2 + ring(3.0) * w3;\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        stepHandle = GLES20.glGetUniformLocation(programHandle, "step");
        for (int i = 0; i < weightHandles.length; i++) {
            weightHandles[i] = GLES20.glGetUniformLocation(programHandle, "w" + i);
        }
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        float w = Math.max(1, getWidth());
        float h = Math.max(1, getHeight());
        GLES20.glUniform2f(stepHandle, sampleStep * sizeRatio[0] / w, sampleStep * sizeRatio[1] / h);
        for (int i = 0; i < weightHandles.length; i++) {
            GLES20.glUniform4f(weightHandles[i], weights[i][0], weights[i][1], weights[i][2], weights[i][3]);
        }
    }
}

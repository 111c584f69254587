package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.filter.MultiInputFilter;

// Local-contrast step: original * gain + (original - smoothed) * scale + offset, per channel (input 0 original, input 1 smoothed).
public class ChannelGainFilter extends MultiInputFilter {
    private final float[] gain = {1f, 1f, 1f};
    private final float[] scale = {1f, 1f, 1f};
    private final float[] offset = {0f, 0f, 0f};
    private int gainHandle;
    private int scaleHandle;
    private int offsetHandle;

    public ChannelGainFilter() {
        super(2);
    }

    public void setGain(float r, float g, float b) {
        gain[0] = r;
        gain[1] = g;
        gain[2] = b;
    }

    public void setScale(float r, float g, float b) {
        scale[0] = r;
        scale[1] = g;
        scale[2] = b;
    }

    public void setOffset(float r, float g, float b) {
        offset[0] = r;
        offset[1] = g;
        offset[2] = b;
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform vec3 gain;\n" +
                "uniform vec3 scale;\n" +
                "uniform vec3 offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  vec4 o = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "  vec3 s = texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
                "  gl_FragColor = vec4(clamp(o.rgb * gain + (o.rgb - s) * scale + offset, 0.0, 1.0), o.a);\n" +
                "}\n";
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        gainHandle = GLES20.glGetUniformLocation(programHandle, "gain");
        scaleHandle = GLES20.glGetUniformLocation(programHandle, "scale");
        offsetHandle = GLES20.glGetUniformLocation(programHandle, "offset");
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform3f(gainHandle, gain[0], gain[1], gain[2]);
        GLES20.glUniform3f(scaleHandle, scale[0], scale[1], scale[2]);
        GLES20.glUniform3f(offsetHandle, offset[0], offset[1], offset[2]);
    }
}

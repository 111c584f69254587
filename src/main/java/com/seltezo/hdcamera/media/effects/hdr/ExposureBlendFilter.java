/*
 * Merges srcTex and dstTex per pixel in the fragment shader below, after clamping src to at most
 * 1.0, and writes alpha 0.
 */
package com.seltezo.hdcamera.media.effects.hdr;

import android.opengl.GLES20;
import project.android.imageprocessing.b.a_2;

/**
 * 合成两张纹理：取 src 与 (dst - afLength) 的较大值
 */
public class ExposureBlendFilter extends a_2 {
    // afLength 的 uniform 位置
    int afLengthLocation;
    // afLength 参数值
    float afLength;

    final String uniformName = "afLength";
    /**
     * Per channel, src 1.3 clamps to 1.0 and beats dst 0.9 minus afLength 0.2 = 0.7; with src 0.4
     * the result is 0.7. afLength starts at 0, so unless set it yields max(min(src, 1), dst).
     */
    private String fragmentSource =
            "precision highp float; \n" +
                    "varying vec2 TexCoord; \n" +
                    "uniform float afLength;\n" +
                    "uniform sampler2D srcTex;\n" +
                    "uniform sampler2D dstTex;\n" +
                    "void main(){ \n" +
                    " vec3 src= min(texture2D(srcTex, TexCoord).rgb,vec3(1.0));\n" +
                    " vec3 dst= (texture2D(dstTex, TexCoord).rgb-afLength);\n" +
                    " gl_FragColor = vec4(max(src,dst),0.0);\n" +
                    "}";


    @Override
    protected void initWithGLContext() {
        super.initWithGLContext();
        // Reads programHandle, so it follows the superclass setup; passShaderValues then sends
        // afLength to this location.
        afLengthLocation = GLES20.glGetUniformLocation(programHandle, uniformName);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        GLES20.glUniform1f(afLengthLocation, afLength);
    }

    @Override
    protected String getFragmentShader() {
        return fragmentSource;
    }


}//end class

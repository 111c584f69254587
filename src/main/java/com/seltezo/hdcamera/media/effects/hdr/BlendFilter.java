package com.seltezo.hdcamera.media.effects.hdr;

import project.android.imageprocessing.filter.MultiInputFilter;

// Averages its two inputs (locations 0 and 1).
public class BlendFilter extends MultiInputFilter {
    public BlendFilter() {
        super(2);
    }

    @Override
    protected String getFragmentShader() {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "  gl_FragColor = mix(texture2D(inputImageTexture0, textureCoordinate), texture2D(inputImageTexture1, textureCoordinate), 0.5);\n" +
                "}\n";
    }
}

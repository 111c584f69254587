package com.seltezo.hdcamera.media.effects.hdr;

// Renders its input at the given (reduced) size through a 3x3 box blur: a downsample with a wider kernel.
public class QuarterResBlurFilter extends DownsampleFilter {

    public QuarterResBlurFilter(int width, int height) {
        super(width, height);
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
}

// Stand-in for the filter graph's Gaussian blur shader builder (radius and sigma in pixels, steps from texel offset uniforms).
package project.android.imageprocessing.b.f;

public class v {
    /** The vertex shader of a blur pass. */
    public static String a(float radius, float sigma) {
        return "attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n"
                + "void main() {\n  textureCoordinate = inputTextureCoordinate;\n  gl_Position = position;\n}\n";
    }

    /** The fragment shader of a blur pass: a Gaussian weighted sum along (texelWidthOffset, texelHeightOffset). */
    public static String b(float radius, float sigma) {
        int r = Math.max(0, Math.round(radius));
        double s = Math.max(sigma, 0.0001);
        double[] w = new double[r + 1];
        double total = 0;
        for (int i = 0; i <= r; i++) {
            w[i] = Math.exp(-(i * i) / (2 * s * s));
            total += i == 0 ? w[i] : 2 * w[i];
        }
        StringBuilder sb = new StringBuilder("precision mediump float;\nuniform sampler2D inputImageTexture0;\n"
                + "uniform float texelWidthOffset;\nuniform float texelHeightOffset;\nvarying vec2 textureCoordinate;\n"
                + "void main() {\n  vec2 step = vec2(texelWidthOffset, texelHeightOffset);\n"
                + "  vec4 sum = texture2D(inputImageTexture0, textureCoordinate) * " + (float) (w[0] / total) + ";\n");
        for (int i = 1; i <= r; i++) {
            float weight = (float) (w[i] / total);
            sb.append("  sum += texture2D(inputImageTexture0, textureCoordinate + step * ").append((float) i).append(") * ").append(weight).append(";\n");
            sb.append("  sum += texture2D(inputImageTexture0, textureCoordinate - step * ").append((float) i).append(") * ").append(weight).append(";\n");
        }
        return sb.append("  gl_FragColor = sum;\n}\n").toString();
    }
}

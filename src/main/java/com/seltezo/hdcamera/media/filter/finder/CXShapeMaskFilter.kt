/*
 * Masks the image to a circle centred in the frame and fills everything outside it with a uniform
 * colour, opaque white by default. The circle's edge is softened by testing four sub-pixel points.
 * initShaderHandles looks up the uniform locations once the program exists. passShaderValues then
 * writes the current size, colour and radius to those locations on each pass. The fragment shader
 * text depends on the finder mask setting at the moment it is requested.
 */
package com.seltezo.hdcamera.media.filter.finder

import android.opengl.GLES20
import com.seltezo.hdcamera.config.AppConfig
import project.android.imageprocessing.filter.BasicFilter

class CXShapeMaskFilter : BasicFilter() {

    private var textureSizeHandle: Int = 0
    private var colorHandle: Int = 0
    private var radiusHandle: Int = 0

    private var textureSizeValues = FloatArray(2)
    private var colorValue = FloatArray(4)
    /**
     * Fraction of the shorter side used as the circle's radius, so 0.5 gives a circle whose
     * diameter equals the shorter side.
     */
    private var radius: Float = 0f


    init {
        colorValue[0] = 1.0f
        colorValue[1] = 1.0f
        colorValue[2] = 1.0f
        colorValue[3] = 1.0f

        radius = 0.5f
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        // passShaderValues writes to the locations looked up here, so this must run before the
        // first pass.
        textureSizeHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE_SIZE)
        colorHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_COLOR)
        radiusHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Size is read on every pass, so the mask follows the filter's current output dimensions.
        textureSizeValues[0] = this.width.toFloat()
        textureSizeValues[1] = this.height.toFloat()
        GLES20.glUniform2f(textureSizeHandle, textureSizeValues[0], textureSizeValues[1])
        GLES20.glUniform4f(colorHandle, colorValue[0], colorValue[1], colorValue[2], colorValue[3])
        GLES20.glUniform1f(radiusHandle, radius)
    }

    override fun getFragmentShader(): String {
        // Each pixel is tested at four points a quarter pixel off its position, and percent is the
        // share of them inside the circle: 3 of 4 inside gives 0.75, so the output is 75% image
        // and 25% colour. r is in pixels, so 1080x1920 with radius 0.5 gives 540.
        var shader =
                "" +
                        "precision highp float;\n" +
                        "uniform sampler2D inputImageTexture0;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform vec2 textureSize;\n" +
                        "uniform vec4 color;\n" +
                        "uniform float radius;\n" +
                        "void main() {\n" +
                        "    vec2 center = textureSize / 2.0;\n" +

                        "    vec2 currentPoint = textureCoordinate * textureSize;\n" +
                        "    vec2 currentPoint1 = currentPoint + vec2(0.25, 0.25);\n" +
                        "    vec2 currentPoint2 = currentPoint + vec2(0.25, -0.25);\n" +
                        "    vec2 currentPoint3 = currentPoint + vec2(-0.25, 0.25);\n" +
                        "    vec2 currentPoint4 = currentPoint + vec2(-0.25, -0.25);\n" +

                        "    float r = radius * min(textureSize.x, textureSize.y);\n" +

                        "    vec4 flag = vec4(bvec4(distance(currentPoint1, center) < r,\n" +
                        "                           distance(currentPoint2, center) < r,\n" +
                        "                           distance(currentPoint3, center) < r,\n" +
                        "                           distance(currentPoint4, center) < r));\n" +

                        "    float percent = dot(flag, vec4(0.25));\n" +

                        "    vec4 textureColor = texture2D(inputImageTexture0, textureCoordinate);\n"
        // translucent mode keeps at least 40% of the image visible outside the circle
        if (AppConfig.ConfigHolder.instance.getFinderSettings().isTranslucentMask()) {
            shader += "gl_FragColor = mix(color, textureColor, max(0.4,percent));\n" + "}\n"
        } else {
            shader += "gl_FragColor = mix(color, textureColor, percent);\n" + "}\n"
        }
        return shader
    }

    companion object {

        /**
         * These names must match the uniform declarations in the fragment shader.
         */
        val UNIFORM_TEXTURE_SIZE = "textureSize"

        val UNIFORM_COLOR = "color"

        val UNIFORM_RADIUS = "radius"
    }


}

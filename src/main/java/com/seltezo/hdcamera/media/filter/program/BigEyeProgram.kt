/*
 * Enlarges two circular regions of the input texture, one per eye, with a fragment shader that
 * pulls each pixel inside a circle toward that circle's center before sampling. Callers set
 * centerLeft, centerRight, radiusLeft, radiusRight and scale in pixels. initShaderHandles looks up
 * the uniform locations on programHandle after the base setup. passShaderValues runs after the
 * base class has passed its values, then uploads the texture size taken from width and height
 * along with these fields on every draw. Pixels outside both circles are copied unchanged.
 */
package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import com.seltezo.hdcamera.media.filter.basic.BasicProgram

class BigEyeProgram : BasicProgram(1, 1) {

    companion object {
        val UNIFORM_TEXTURE_SIZE = "textureSize";
        val UNIFORM_CENTER_LEFT = "centerLeft";
        val UNIFORM_CENTER_RIGHT = "centerRight";
        val UNIFORM_RADIUS_LEFT = "radiusLeft";
        val UNIFORM_RADIUS_RIGHT = "radiusRight";
        val UNIFORM_SCALE = "scale";
    }

    var handleTextureSize: Int = 0
    var handleCenterLeft: Int = 0
    var handleCenterRight: Int = 0
    var handleRadiusLeft: Int = 0
    var handleRadiuRight: Int = 0
    var handleScale: Int = 0

    /**
     * Holds width and height as floats. The shader multiplies normalized coordinates by this size,
     * so centers and radii are compared in pixels rather than in 0..1 units.
     */
    var textureSize = FloatArray(2)

    var centerLeft = FloatArray(2)
    var centerRight = FloatArray(2)
    /**
     * A radius of zero or less turns that eye off. The shader's distance < radius test is then
     * never true, which also stops the division by the radius from running.
     */
    var radiusLeft: Float = 0f
    var radiusRight: Float = 0f

    /**
     * Sets how strongly pixels are pulled toward the center, and 0 leaves them unchanged. Example:
     * with radius 100, a pixel 50 away and scale 0.5, percent is 1 - 0.5*0.5 = 0.75, which squared
     * is 0.5625. That pixel samples from 28.125 pixels away, so the eye looks larger. At the rim
     * percent reaches 1, so the effect fades out with no seam.
     */
    var scale: Float = 0f

    /**
     * The left circle is tested first and returns, so where the two circles overlap only the left
     * one applies. The sample point is divided by the texture size to turn it back into normalized
     * coordinates.
     */
    val shader = """precision highp float;
uniform sampler2D $textureSampler""" + """0;
varying vec2 $textureVarying""" + """0;
uniform vec2 $UNIFORM_TEXTURE_SIZE;
uniform vec2 $UNIFORM_CENTER_LEFT;
uniform vec2 $UNIFORM_CENTER_RIGHT;
uniform float $UNIFORM_RADIUS_LEFT;
uniform float $UNIFORM_RADIUS_RIGHT; 
uniform float $UNIFORM_SCALE;
void main() {
    vec2 textureCoordinate = $textureVarying""" +  """0 * $UNIFORM_TEXTURE_SIZE;
    float distanceLeft = distance($UNIFORM_CENTER_LEFT, textureCoordinate);
    if (distanceLeft < $UNIFORM_RADIUS_LEFT) {
        vec2 offset = textureCoordinate - $UNIFORM_CENTER_LEFT;
        float percent = 1.0 - ((${UNIFORM_RADIUS_LEFT} - distanceLeft) / $UNIFORM_RADIUS_LEFT) * $UNIFORM_SCALE;
        percent = percent * percent;
        offset *= percent;
        gl_FragColor = texture2D($textureSampler""" + """0, ($UNIFORM_CENTER_LEFT + offset)/$UNIFORM_TEXTURE_SIZE);
        return;
    }
    float distanceRight = distance($UNIFORM_CENTER_RIGHT, textureCoordinate);
    if (distanceRight < $UNIFORM_RADIUS_RIGHT) {
        vec2 offset = textureCoordinate - $UNIFORM_CENTER_RIGHT;
        float percent = 1.0 - ((${UNIFORM_RADIUS_RIGHT} - distanceRight) / $UNIFORM_RADIUS_RIGHT) * $UNIFORM_SCALE;
        percent = percent * percent;
        offset *= percent;
        gl_FragColor = texture2D($textureSampler""" + """0, ($UNIFORM_CENTER_RIGHT + offset)/$UNIFORM_TEXTURE_SIZE);
        return;
    }
    gl_FragColor = texture2D($textureSampler""" + """0, $textureVarying""" + """0);
}"""


    override fun initShaderHandles() {
        super.initShaderHandles()
        handleTextureSize = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE_SIZE)
        handleCenterLeft = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER_LEFT)
        handleCenterRight = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER_RIGHT)
        handleRadiusLeft = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS_LEFT)
        handleRadiuRight = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS_RIGHT)
        handleScale = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE)
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        // The size is refreshed from width and height on every pass, so a new size is used on the
        // next draw without looking up the handles again.
        textureSize[0] = width.toFloat()
        textureSize[1] = height.toFloat()
        GLES20.glUniform2f(handleTextureSize, textureSize[0], textureSize[1])
        GLES20.glUniform2f(handleCenterLeft, centerLeft[0], centerLeft[1])
        GLES20.glUniform2f(handleCenterRight, centerRight[0], centerRight[1])
        GLES20.glUniform1f(handleRadiusLeft, radiusLeft)
        GLES20.glUniform1f(handleRadiuRight, radiusRight)
        GLES20.glUniform1f(handleScale, scale)
    }

    override fun getSubFrameShader(): String {
        return shader
    }
}

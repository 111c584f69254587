/*
 * Blends a base texture with a foreground texture on the GPU and fades the result back toward the
 * base by an intensity factor. The fragment shader samples the base from sampler 0 and the
 * foreground from sampler 1, then picks a blend formula from the integer uniform type. Mode 5
 * instead reads each colour channel from a lookup table bound to sampler 2. On the host side,
 * setMode and setIntensity only store values. initShaderHandles resolves the uniform locations
 * once, and passShaderValues uploads the stored values on every draw.
 */
package com.seltezo.hdcamera.media.filter.program

import android.opengl.GLES20
import android.text.TextUtils
import com.seltezo.hdcamera.media.filter.basic.BasicProgram
import com.seltezo.hdcamera.media.filter.video.ShaderLibrary

class EyesAreaBlendProgram : BasicProgram(3, 2) {

    /**
     * These strings must match the uniform names in the shader text exactly. Otherwise
     * glGetUniformLocation returns -1, and GL silently ignores uploads to that location.
     */
    private val INTENSITY = "intensity"
    private val TYPE = "type"
    /**
     * Mode names are matched case-sensitively, so "overlay" falls through to mode 0.
     */
    private val OVERLAY = "Overlay"
    private val MULTIPLY = "Multiply"
    private val SOFTLIGHT = "SoftLight"
    private val NORMAL = "Normal"
    private val LIGHTNESSLOOKUP = "LightnessLookup"

    private var mIntensityHandle: Int = 0
    private var mTypeHandle: Int = 0

    /**
     * The values 1 to 5 match the shader branches. Mode 0 makes the shader output the base
     * unchanged and ignore intensity.
     */
    private var mMode: Int = 0

    /**
     * The default of 0 makes mix return the base. Output equals the input until setIntensity is
     * called. With 0.25, each pixel is 75% base and 25% blended.
     */
    private var mIntensity: Float = 0f

    override fun getSubFrameShader(): String {
        // In mode 5, the foreground channel gives the table's x and the base channel gives its y.
        // (v*255+0.5)/256 hits texel centres of a 256-wide table, so v=0 maps to 0.5/256 and v=1
        // maps to 255.5/256. Alpha comes from the foreground before the normal blend.
        return "precision highp float;"  + "\n" +

                "uniform sampler2D $samplerPrefix" + "0;" + "\n" +
                "uniform sampler2D $samplerPrefix" + "1;" + "\n" +
                "uniform sampler2D $samplerPrefix" + "2;" + "\n" +
                "varying vec2 $varyingPrefix" + "0;" + "\n" +
                "varying vec2 $varyingPrefix" + "1;" + "\n" +

                "uniform float intensity" + ";" + "\n" +
                "uniform int type" + ";" + "\n" +
                "\n" +

                ShaderLibrary.GlslFunctions.overlayBlendFunction() + "\n" +
                ShaderLibrary.GlslFunctions.multiplyBlendFunction() + "\n" +
                ShaderLibrary.GlslFunctions.softLightBlendFunction() + "\n" +
                ShaderLibrary.GlslFunctions.normalBlendFunction() + "\n" +
                ShaderLibrary.GlslFunctions.lightnessLookupFunction() + "\n" +
                ShaderLibrary.GlslFunctions.blendHelpers() + "\n" +
                ShaderLibrary.GlslFunctions.colorUtilities() + "\n" +
                ShaderLibrary.GlslFunctions.lightnessFunctions() + "\n" +
                ShaderLibrary.GlslFunctions.mixFunctions() + "\n" +
                ShaderLibrary.GlslFunctions.precisionFunctions() +

                "void main() {" + "\n" +
                "    vec4 uCb = texture2D($samplerPrefix" + "0, " + "$varyingPrefix" + "0);" + "\n" +
                "    vec4 uCf = texture2D($samplerPrefix" + "1, " + "$varyingPrefix" + "1);" + "\n" +
                "    vec4 blendedColor;" + "\n" +
                "    if (type == 1) {" + "\n" +
                "        blendedColor = overlayBlend(uCb, uCf);" + "\n" +
                "    } else if (type == 2) {" + "\n" +
                "        blendedColor = multiplyBlend(uCb, uCf);" + "\n" +
                "    } else if (type == 3) {" + "\n" +
                "        blendedColor = softLightBlend(uCb, uCf);" + "\n" +
                "    } else if (type == 4) {" + "\n" +
                "        blendedColor = normalBlend(uCb, uCf);" + "\n" +
                "    } else if (type == 5) {" + "\n" +
                "        vec4 c;" + "\n" +
                "        c.r = texture2D($samplerPrefix" + "2, vec2((uCf.r * 255.0 + 0.5) / 256.0, (uCb.r * 255.0 + 0.5) / 256.0)).r;" + "\n" +
                "        c.g = texture2D($samplerPrefix" + "2, vec2((uCf.g * 255.0 + 0.5) / 256.0, (uCb.g * 255.0 + 0.5) / 256.0)).g;" + "\n" +
                "        c.b = texture2D($samplerPrefix" + "2, vec2((uCf.b * 255.0 + 0.5) / 256.0, (uCb.b * 255.0 + 0.5) / 256.0)).b;" + "\n" +
                "        c.a = uCf.a;" + "\n" +
                "        blendedColor = normalBlend(uCb, c);" + "\n" +
                "    } else {" + "\n" +
                "        gl_FragColor = uCb;" + "\n" +
                "        return;" + "\n" +
                "    }" + "\n" +
                "    gl_FragColor = mix(uCb, blendedColor, intensity);" + "\n" +
                "}" + "\n"
    }

    /**
     * This needs a linked programHandle and runs after the base class resolves its own handles.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        mIntensityHandle = GLES20.glGetUniformLocation(programHandle, INTENSITY)
        mTypeHandle = GLES20.glGetUniformLocation(programHandle, TYPE)
    }

    /**
     * Values from setMode and setIntensity take effect here on the next draw. glUniform calls
     * affect the program currently in use.
     */
    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform1f(mIntensityHandle, mIntensity);
        GLES20.glUniform1i(mTypeHandle, mMode);
    }

    /**
     * Unknown names map to 0, the passthrough branch.
     */
    fun setMode(mode: String) {
        mMode = if (TextUtils.equals(OVERLAY, mode)) {
            1
        } else if (TextUtils.equals(MULTIPLY, mode)) {
            2
        } else if (TextUtils.equals(SOFTLIGHT, mode)) {
            3
        } else if (TextUtils.equals(NORMAL, mode)) {
            4
        } else if (TextUtils.equals(LIGHTNESSLOOKUP, mode)) {
            5
        } else {
            0
        }
    }

    /**
     * The value is not clamped. Outside 0..1, GLSL mix extrapolates past the base or the blended
     * colour.
     */
    fun setIntensity(value: Float) {
        mIntensity = value
    }

}

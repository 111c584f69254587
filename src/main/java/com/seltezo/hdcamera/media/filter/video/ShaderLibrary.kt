package com.seltezo.hdcamera.media.filter.video

// GLSL functions that the effect, beauty and makeup shaders paste ahead of their main(); each snippet defines its own functions only, so any combination compiles.
object ShaderLibrary {

    private const val LOOKUP = """
vec4 colorLookup2DSquareLUT(vec4 color, int dimension, float intensity, sampler2D lut, float width, float height) {
    float d = float(dimension);
    float perRow = floor(width / d);
    vec2 tile = vec2(d / width, d / height);
    float blue = color.b * (d - 1.0);
    float b0 = floor(blue);
    float b1 = min(b0 + 1.0, d - 1.0);
    vec2 inTile = (0.5 + clamp(color.rg, 0.0, 1.0) * (d - 1.0)) / vec2(width, height);
    vec4 c0 = texture2D(lut, vec2(mod(b0, perRow), floor(b0 / perRow)) * tile + inTile);
    vec4 c1 = texture2D(lut, vec2(mod(b1, perRow), floor(b1 / perRow)) * tile + inTile);
    vec4 looked = mix(c0, c1, blue - b0);
    return vec4(mix(color.rgb, looked.rgb, intensity), color.a);
}
"""
    private const val NORMAL = """
vec4 normalBlend(vec4 base, vec4 overlay) {
    return vec4(mix(base.rgb, overlay.rgb, overlay.a), base.a);
}
"""
    private const val MULTIPLY = """
vec4 multiplyBlend(vec4 base, vec4 overlay) {
    return overlay * base + overlay * (1.0 - base.a) + base * (1.0 - overlay.a);
}
"""
    private const val OVERLAY = """
vec4 overlayBlend(vec4 base, vec4 overlay) {
    vec3 low = 2.0 * base.rgb * overlay.rgb;
    vec3 high = 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - overlay.rgb);
    vec3 c = mix(low, high, step(0.5, base.rgb));
    return vec4(mix(base.rgb, c, overlay.a), base.a);
}
"""
    private const val SOFT_LIGHT = """
vec4 softLightBlend(vec4 base, vec4 overlay) {
    vec3 c = (1.0 - 2.0 * overlay.rgb) * base.rgb * base.rgb + 2.0 * overlay.rgb * base.rgb;
    return vec4(mix(base.rgb, c, overlay.a), base.a);
}
"""
    private const val HSL_HELPERS = """
float lum(vec3 c) {
    return dot(c, vec3(0.3, 0.59, 0.11));
}
vec3 clipColor(vec3 c) {
    float l = lum(c);
    float n = min(min(c.r, c.g), c.b);
    float x = max(max(c.r, c.g), c.b);
    if (n < 0.0) c = l + (c - l) * l / (l - n);
    if (x > 1.0) c = l + (c - l) * (1.0 - l) / (x - l);
    return c;
}
vec3 setLum(vec3 c, float l) {
    return clipColor(c + (l - lum(c)));
}
float sat(vec3 c) {
    return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b);
}
vec3 setSat(vec3 c, float s) {
    float n = min(min(c.r, c.g), c.b);
    float x = max(max(c.r, c.g), c.b);
    return x > n ? (c - n) * s / (x - n) : vec3(0.0);
}
"""

    fun colorLookup(): String = LOOKUP

    fun colorBurnBlend(): String = """
vec4 colorBurnBlend(vec4 base, vec4 overlay) {
    vec3 c = vec3(1.0) - (vec3(1.0) - base.rgb) / max(overlay.rgb, vec3(0.0001));
    return vec4(mix(base.rgb, clamp(c, 0.0, 1.0), overlay.a), base.a);
}
"""

    fun hslConversion(): String = HSL_HELPERS

    fun hueBlend(): String = """
vec4 hueBlend(vec4 base, vec4 overlay) {
    return vec4(mix(base.rgb, setLum(setSat(overlay.rgb, sat(base.rgb)), lum(base.rgb)), overlay.a), base.a);
}
"""

    fun saturationBlend(): String = """
vec4 saturationBlend(vec4 base, vec4 overlay) {
    return vec4(mix(base.rgb, setLum(setSat(base.rgb, sat(overlay.rgb)), lum(base.rgb)), overlay.a), base.a);
}
"""

    fun colorBlend(): String = """
vec4 colorBlend(vec4 base, vec4 overlay) {
    return vec4(mix(base.rgb, setLum(overlay.rgb, lum(base.rgb)), overlay.a), base.a);
}
"""

    fun luminosityBlend(): String = """
vec4 luminosityBlend(vec4 base, vec4 overlay) {
    return vec4(mix(base.rgb, setLum(base.rgb, lum(overlay.rgb)), overlay.a), base.a);
}
"""

    fun rgbToHsv(): String = """
vec3 rgb2hsv(vec3 c) {
    vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);
    vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));
    vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));
    float d = q.x - min(q.w, q.y);
    float e = 1.0e-10;
    return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);
}
"""

    fun hsvToRgb(): String = """
vec3 hsv2rgb(vec3 c) {
    vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);
    vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);
    return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);
}
"""

    fun rgbToGray(): String = """
vec3 rgb2gray(vec3 c) {
    return vec3(dot(c, vec3(0.299, 0.587, 0.114)));
}
"""

    val glslFunctions: String = """
vec3 rgb2hsl(vec3 c) {
    float x = max(max(c.r, c.g), c.b);
    float n = min(min(c.r, c.g), c.b);
    float l = (x + n) / 2.0;
    if (x == n) return vec3(0.0, 0.0, l);
    float d = x - n;
    float s = l > 0.5 ? d / (2.0 - x - n) : d / (x + n);
    float h;
    if (x == c.r) h = (c.g - c.b) / d + (c.g < c.b ? 6.0 : 0.0);
    else if (x == c.g) h = (c.b - c.r) / d + 2.0;
    else h = (c.r - c.g) / d + 4.0;
    return vec3(h / 6.0, s, l);
}
"""

    fun blendCommonFunctions(): String = """
vec3 blendUnpremultiply(vec4 c) {
    return c.a > 0.0 ? c.rgb / c.a : vec3(0.0);
}
"""

    fun blendColorFunctions(): String = """
float blendLuminance(vec3 c) {
    return dot(c, vec3(0.299, 0.587, 0.114));
}
"""

    fun blendChannelFunctions(): String = """
float blendAddChannel(float base, float overlay) {
    return min(base + overlay, 1.0);
}
"""

    fun blendMixFunctions(): String = """
vec4 blendMixOpacity(vec4 base, vec3 blended, float opacity) {
    return vec4(mix(base.rgb, blended, opacity), base.a);
}
"""

    fun addBlendFunction(): String = """
vec4 addBlend(vec4 base, vec4 overlay) {
    vec3 c = vec3(blendAddChannel(base.r, overlay.r), blendAddChannel(base.g, overlay.g), blendAddChannel(base.b, overlay.b));
    return blendMixOpacity(base, c, overlay.a);
}
"""

    object GlslFunctions {
        val commonFunctions: String = """
float gfSaturate(float x) {
    return clamp(x, 0.0, 1.0);
}
"""
        val colorFunctions: String = """
float gfLuminance(vec3 c) {
    return dot(c, vec3(0.299, 0.587, 0.114));
}
"""
        val sampleFunctions: String = """
vec4 gfSample(sampler2D t, vec2 uv) {
    return texture2D(t, clamp(uv, 0.0, 1.0));
}
"""
        val mathFunctions: String = """
float gfSquare(float x) {
    return x * x;
}
"""
        val blendFunctions: String = NORMAL + MULTIPLY

        fun commonFunctions(): String = commonFunctions
        fun colorFunctions(): String = colorFunctions
        fun blendFunctions(): String = blendFunctions
        fun getFunctions(): String = LOOKUP
        fun lookupFunctions(): String = LOOKUP
        fun overlayBlendFunction(): String = OVERLAY
        fun multiplyBlendFunction(): String = MULTIPLY
        fun softLightBlendFunction(): String = SOFT_LIGHT
        fun normalBlendFunction(): String = NORMAL

        fun lightnessLookupFunction(): String = """
float lightnessOf(vec3 c) {
    return (max(max(c.r, c.g), c.b) + min(min(c.r, c.g), c.b)) / 2.0;
}
"""

        fun blendHelpers(): String = """
vec4 blendWithOpacity(vec4 base, vec4 blended, float opacity) {
    return vec4(mix(base.rgb, blended.rgb, opacity), base.a);
}
"""

        fun colorUtilities(): String = """
vec3 clampColor(vec3 c) {
    return clamp(c, 0.0, 1.0);
}
"""

        fun lightnessFunctions(): String = """
vec3 adjustLightness(vec3 c, float amount) {
    return amount < 0.0 ? c * (1.0 + amount) : c + (1.0 - c) * amount;
}
"""

        fun mixFunctions(): String = """
vec4 mixByMask(vec4 a, vec4 b, float mask) {
    return mix(a, b, clamp(mask, 0.0, 1.0));
}
"""

        fun precisionFunctions(): String = """
float quantize(float x, float steps) {
    return floor(x * steps + 0.5) / steps;
}
"""
    }
}

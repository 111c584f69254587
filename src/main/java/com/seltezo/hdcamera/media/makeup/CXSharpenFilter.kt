package com.seltezo.hdcamera.media.makeup

// The makeup's sharpen stage: a GlowFilter that starts at the given intensity.
class CXSharpenFilter(intensity: Float) : GlowFilter() {
    init {
        this.intensity = intensity
    }
}

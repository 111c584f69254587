package com.seltezo.hdcamera.media.entity

// The config JSON of a makeup resource: the image files it names and how they are blended.
class MakeMetaData {
    var resourceNames: List<String>? = null
    var parameters: MakeParameters? = null

    class MakeParameters {
        var blendMode: String? = null
        var blendModes: List<String>? = null
        var blendParameters: List<BlendParameter>? = null
        var maskRegion: FloatArray? = null
        var maskType: String? = null
    }

    class BlendParameter {
        var type: String = ""
    }
}

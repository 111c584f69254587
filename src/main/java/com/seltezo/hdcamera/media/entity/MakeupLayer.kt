package com.seltezo.hdcamera.media.entity

// One makeup layer of a face: the resource id and name, the folder its files lie in, the intensity (0..1) and the resource's metadata.
class MakeupLayer {
    var id: String = ""
    var name: String? = null
    var path: String? = null
    var value: Float = 0f
    var metaData: MakeMetaData? = null
}

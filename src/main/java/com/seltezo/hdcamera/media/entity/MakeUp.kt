package com.seltezo.hdcamera.media.entity

// The makeup of one face, one layer per layer key (see MediaConfig.MakeupLayerKey).
class MakeUp {
    var layers: MutableMap<String, MakeupLayer> = LinkedHashMap()
}

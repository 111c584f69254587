package com.seltezo.hdcamera.media.basic

// A filter that draws differently while a photo is being captured.
interface CapturingFilter {
    var capturing: Boolean
}

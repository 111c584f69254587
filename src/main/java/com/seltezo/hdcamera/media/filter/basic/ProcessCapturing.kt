package com.seltezo.hdcamera.media.filter.basic

// A filter group that processes differently while a photo is being captured.
interface ProcessCapturing {
    var isCapturing: Boolean
}

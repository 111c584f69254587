package com.seltezo.hdcamera.media.callback

// The still-picture pipeline under the name its callers in this package use
typealias ImageProcessPipeline = com.seltezo.hdcamera.media.process.CXImageProcessPipeline

package com.seltezo.hdcamera.media.filter.finder

import com.seltezo.hdcamera.media.facedetect.FaceDetectAnimFilter

// The face detection animation filter under the name the recorder keeps it by.
typealias CXFaceDetectFilter = FaceDetectAnimFilter

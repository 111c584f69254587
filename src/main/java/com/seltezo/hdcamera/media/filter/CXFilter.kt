package com.seltezo.hdcamera.media.filter

// The face beauty filter under the name the recorder keeps it by.
typealias CXFilter = FaceBeautyFilterGroup

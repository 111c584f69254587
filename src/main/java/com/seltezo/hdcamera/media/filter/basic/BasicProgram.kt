package com.seltezo.hdcamera.media.filter.basic

import com.seltezo.hdcamera.media.filter.GLProgram

// The same program base under the name the face programs use.
typealias BasicProgram = GLProgram

package com.seltezo.hdcamera.media.filter

// The same program base under the name the makeup and bokeh programs use.
typealias CXGLProgram = GLProgram

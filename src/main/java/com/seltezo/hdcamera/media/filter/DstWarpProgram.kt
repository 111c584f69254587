package com.seltezo.hdcamera.media.filter

import com.seltezo.hdcamera.media.filter.program.PointProgram

// Shows the warp's destination points (green dots).
class DstWarpProgram(numTextures: Int, numCoords: Int) : PointProgram(numTextures, numCoords, "0.0, 1.0, 0.0, 1.0")

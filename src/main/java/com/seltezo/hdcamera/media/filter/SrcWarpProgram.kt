package com.seltezo.hdcamera.media.filter

import com.seltezo.hdcamera.media.filter.program.PointProgram

// Shows the warp's source points (blue dots).
class SrcWarpProgram(numTextures: Int, numCoords: Int) : PointProgram(numTextures, numCoords, "0.0, 0.0, 1.0, 1.0")

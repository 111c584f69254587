package com.seltezo.hdcamera.media.makeup

import com.seltezo.hdcamera.media.filter.GLProgram

// The makeup's plain copy pass: draws its first texture unchanged; with no counts given it takes one texture and one coordinate set.
class TextureBlendProgram(numTextures: Int, numCoords: Int) : GLProgram(Math.max(1, numTextures), Math.max(1, numCoords))

package com.seltezo.hdcamera.media.basic

// ShaderProgram under the name BasicProgramFilter keeps its programs by.
typealias BasicProgram = ShaderProgram

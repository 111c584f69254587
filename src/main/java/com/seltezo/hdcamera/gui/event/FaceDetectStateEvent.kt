package com.seltezo.hdcamera.gui.event

// The face detection state under the name the face observer posts it
typealias FaceDetectStateEvent = FaceDetectTimeOutEvent

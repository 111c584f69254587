package com.seltezo.hdcamera.foundation.dispatch.event

/** Face detection on the current picture has finished. */
class FaceDetectCompleteEvent : EventMessage()

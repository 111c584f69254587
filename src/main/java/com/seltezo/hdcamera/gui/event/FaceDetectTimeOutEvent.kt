package com.seltezo.hdcamera.gui.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

// Face detection has taken too long (isTimeOut) or has completed (not isTimeOut)
class FaceDetectTimeOutEvent(val isTimeOut: Boolean) : EventMessage()

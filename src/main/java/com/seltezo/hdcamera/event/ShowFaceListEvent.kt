package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** Show (or hide) the list of detected faces, with userId selected. */
class ShowFaceListEvent(val show: Boolean, val userId: String?) : EventMessage()

package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** A presenter entry with this action was clicked. */
class PresenterClickEvent(val action: String?) : EventMessage()

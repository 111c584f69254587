package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** A debug action, named by key (see DebugEventConstants). */
class DebugEvent(val key: String?) : EventMessage()

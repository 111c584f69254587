package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The album's list of media paths changed (files were deleted). */
class ImageListUpdateEvent(val list: List<String>?) : EventMessage()

package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The filter at index was chosen. */
class FilterChangedEvent(val index: Int) : EventMessage()

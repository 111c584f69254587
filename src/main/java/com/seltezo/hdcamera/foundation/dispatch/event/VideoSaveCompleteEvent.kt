package com.seltezo.hdcamera.foundation.dispatch.event

/** A recorded video has been written out. */
class VideoSaveCompleteEvent : EventMessage()

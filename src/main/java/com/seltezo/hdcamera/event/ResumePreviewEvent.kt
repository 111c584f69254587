package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.BaseEvent

/**
 * Carries no data; receiving it is the whole signal.
 */
class ResumePreviewEvent : BaseEvent()

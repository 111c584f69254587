/*
 * An EventMessage with no fields, so receivers can only tell it apart by its type.
 */
package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

class ResumePreviewEvent : EventMessage()

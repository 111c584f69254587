package com.seltezo.hdcamera.foundation.dispatch.event

/** The special effect panel was closed. */
class DismissEffectEvent : EventMessage()

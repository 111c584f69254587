/*
 * Event message whose only payload is a mutable integer type.
 */
package com.seltezo.hdcamera.foundation.dispatch.event

class ScreenScaleEvent(var type: Int) : EventMessage() {
}

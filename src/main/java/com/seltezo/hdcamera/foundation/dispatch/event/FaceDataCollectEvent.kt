/*
 * Event message carrying collected face data as an array of byte arrays.
 */
package com.seltezo.hdcamera.foundation.dispatch.event

class FaceDataCollectEvent(val faceData10K: Array<ByteArray>) : EventMessage() {
}

/*
 * Event carrying string entries and a FaceDetectType code: 0 added, 1 removed.
 */
package com.seltezo.hdcamera.foundation.dispatch.event

class FaceDetectEvent(var type: Int, var list: MutableList<String>) : EventMessage() {

  object FaceDetectType {
    val FACE_ADD = 0
    val FACE_REMOVE = 1
  }
}

/*
 * Runnable singleton that loads the triangulation script through AgeGenderUtils, then posts code
 * event 11 once that call returns.
 */
package com.seltezo.hdcamera.config

import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils

/**
 * 加载三角形剖分脚本
 */
object LoadTriangulationScript : Runnable {
    override fun run() {
        AgeGenderUtils.load("triangulation/script.js")
        EventPoster.postEvent(CodeEvent(11))
    }
}

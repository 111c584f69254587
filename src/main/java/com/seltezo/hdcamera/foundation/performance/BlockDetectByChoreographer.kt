/*
 * Registers a Choreographer frame callback that reposts itself, so it runs on every frame of the
 * calling thread's looper. Each run stops the LogMonitor watchdog and rearms it. Main-thread stack
 * sampling therefore begins only when no frame arrives within the watchdog's delay.
 */
package com.seltezo.hdcamera.foundation.performance

import android.view.Choreographer
import java.util.concurrent.TimeUnit

object BlockDetectByChoreographer {
    fun start() {
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            internal var lastFrameTimeNanos: Long = 0
            internal var currentFrameTimeNanos: Long = 0

            override fun doFrame(frameTimeNanos: Long) {
                // The first frame has no earlier frame, so it sets lastFrameTimeNanos itself and
                // gets a 0 ms difference.
                if (lastFrameTimeNanos == 0L) {
                    lastFrameTimeNanos = frameTimeNanos
                }
                currentFrameTimeNanos = frameTimeNanos
                val diffMs = TimeUnit.MILLISECONDS.convert(
                    currentFrameTimeNanos - lastFrameTimeNanos,
                    TimeUnit.NANOSECONDS
                )
                if (diffMs > 16.6f) {

                }

                // Removing first reports and clears the previous window's samples. Starting then
                // sets a new 200 ms deadline, so a frame that arrives sooner is never sampled.
                LogMonitor.instance.removeMonitor()
                LogMonitor.instance.startMonitor()
                // A frame callback fires once, so it must be posted again to keep watching.
                Choreographer.getInstance().postFrameCallback(this)
            }
        })
    }
}

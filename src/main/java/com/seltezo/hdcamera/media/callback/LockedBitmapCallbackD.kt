/*
 * Hands a bitmap from the image pipeline to a thread blocked on the shared condition: under the
 * lock it stores the bitmap, calls the pipeline's surface output with null, then signals.
 */
package com.seltezo.hdcamera.media.callback

import com.seltezo.hdcamera.media.process.CXImageProcessPipeline as ImageProcessPipeline
import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import project.android.imageprocessing.f.a_2
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/** Stores the created bitmap and wakes the thread waiting on [ready]. */
class LockedBitmapCallbackD(private val outer: ImageProcessPipeline, private val lock: ReentrantLock, private val data: Ref.ObjectRef<Bitmap?>, private val ready: Condition) :
    a_2.a_3 {
    override fun a(bmp: Bitmap?) {
        lock.lock()
        try {
            data.element = bmp
            outer.surfaceOutput.a(null)
        } finally {
            // Signalling in finally wakes the waiter even if the surface output call throws, and
            // it precedes unlock because a ReentrantLock condition must be signalled while the
            // lock is held.
            ready.signal()
            lock.unlock()
        }
    }
}

package com.seltezo.hdcamera.media.callback

import com.seltezo.hdcamera.media.process.CXImageProcessPipeline as ImageProcessPipeline
import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import project.android.imageprocessing.f.a_2

/** Stores the created bitmap and wakes the thread waiting on the pipeline's condition. */
class LockedBitmapCallbackB(private val outer: ImageProcessPipeline, private val data: Ref.ObjectRef<Bitmap?>) :
    a_2.a_3 {
    override fun a(bmp: Bitmap?) {
        outer.lock!!.lock()
        try {
            data.element = bmp
            outer.surfaceOutput.a(null)
        } finally {
            // The signal is in finally, before unlock, so the waiter wakes even if clearing the
            // output throws; signalling requires holding the lock.
            outer.waiter!!.signal()
            outer.lock!!.unlock()
        }
    }
}

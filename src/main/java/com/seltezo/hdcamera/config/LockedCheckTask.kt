/*
 * Runs the owner's face detection while holding a lock taken from one Ref holder. It then signals
 * a condition taken from a second holder, so a waiting thread can resume.
 */
package com.seltezo.hdcamera.config

import com.core.glcore.cv.MMCVInfo
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import kotlin.jvm.internal.Ref

internal class LockedCheckTask(
    private val owner: OldFaceConfigHelper,
    private val lockHolder: Ref.ObjectRef<*>,
    private val info: MMCVInfo,
    private val conditionHolder: Ref.ObjectRef<*>,
) : Runnable {

    override fun run() {
        (lockHolder.element as Lock).lock()
        // The finally block signals and unlocks whatever asyncFaceDetect returns or throws. Signal
        // comes before unlock because the condition is signalled while the lock is still held.
        try {
            if (!owner.asyncFaceDetect(info)) {
                return
            }
            return
        } finally {
            (conditionHolder.element as Condition).signal()
            (lockHolder.element as Lock).unlock()
        }
    }

}

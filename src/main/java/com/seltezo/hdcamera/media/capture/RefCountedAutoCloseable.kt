/*
 * Shares one AutoCloseable under a synchronized count: each andRetain adds a reference, each close
 * removes one, and the creator holds one more reference that is never counted.
 */
package com.seltezo.hdcamera.media.capture

class RefCountedAutoCloseable<out T : AutoCloseable>(mObject: T?) : AutoCloseable {
    private var refCount = 0L

    private var mObject : T? = mObject

    init {
        if (this.mObject == null) throw NullPointerException()
    }

    val andRetain : T ?
        @Synchronized
        get() { // T 强制要求不能是null，我们自建的close接口要求可以是null 、无法抽象
            if (refCount < 0) return null //保护机制 引用值不能为负
            refCount += 1
            return mObject
        }
    @Synchronized
    fun get() : T ? {
        return mObject
    }
    @Synchronized
    override fun close() {
        if (refCount < 0) return //释放也有一个保护机制
        refCount -= 1
        // Example: one retain makes the count 1, and two closes bring it to -1, which closes and
        // nulls the object; after that andRetain returns null.
        if (refCount < 0) {
            try {
                mObject!!.close()
            } catch (e : Exception) {
                throw RuntimeException(e)
            } finally {
                mObject = null
            }
        }
    }
}

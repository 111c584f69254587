package com.seltezo.hdcamera.foundation.frame.lifeholder

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleManager

/** A LifecycleHolder whose manager is reached as its life holder. */
interface ILifeHoldable : LifecycleHolder {
    fun getLifeHolder(): LifecycleManager

    override fun getManager(): LifecycleManager = getLifeHolder()
}

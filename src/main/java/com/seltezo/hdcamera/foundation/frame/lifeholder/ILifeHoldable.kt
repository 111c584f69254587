package com.seltezo.hdcamera.foundation.frame.lifeholder

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder
<<<<<<< HEAD

// An object whose event subscriptions live as long as its LifeHolder runs
interface ILifeHoldable : LifecycleHolder {
    fun getLifeHolder(): LifeHolder

    override fun getManager(): LifeHolder = getLifeHolder()
=======
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleManager

/** A LifecycleHolder whose manager is reached as its life holder. */
interface ILifeHoldable : LifecycleHolder {
    fun getLifeHolder(): LifecycleManager

    override fun getManager(): LifecycleManager = getLifeHolder()
>>>>>>> config
}

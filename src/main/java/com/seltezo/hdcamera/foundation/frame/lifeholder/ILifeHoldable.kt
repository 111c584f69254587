package com.seltezo.hdcamera.foundation.frame.lifeholder

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder

// An object whose event subscriptions live as long as its LifeHolder runs
interface ILifeHoldable : LifecycleHolder {
    fun getLifeHolder(): LifeHolder

    override fun getManager(): LifeHolder = getLifeHolder()
}

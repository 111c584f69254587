package com.seltezo.hdcamera.foundation.frame.lifeholder

// An object whose event subscriptions live as long as its LifeHolder runs
interface ILifeHoldable {
    fun getLifeHolder(): LifeHolder
}

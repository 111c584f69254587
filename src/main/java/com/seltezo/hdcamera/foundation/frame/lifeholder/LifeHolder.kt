package com.seltezo.hdcamera.foundation.frame.lifeholder

import com.seltezo.hdcamera.foundation.dispatch.event.EventSubscriberBase

// Keeps its subscribers registered from onLifeBegin until onLifeEnd
class LifeHolder {
    private val subscribers = mutableListOf<EventSubscriberBase>()
    private var alive = false

    fun addSubscriber(subscriber: EventSubscriberBase) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber)
        if (alive && !subscriber.isRegistered) subscriber.register()
    }

    fun onLifeBegin() {
        alive = true
        subscribers.filter { !it.isRegistered }.forEach { it.register() }
    }

    fun onLifeEnd() {
        alive = false
        subscribers.filter { it.isRegistered }.forEach { it.unregister() }
    }
}

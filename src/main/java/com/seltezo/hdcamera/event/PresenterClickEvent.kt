package com.seltezo.hdcamera.event

/** A presenter entry with this action was clicked: the debug screen's action, which DebugPresenter handles by key. */
typealias PresenterClickEvent = DebugEvent

package com.seltezo.hdcamera.gui.activity

// One line of the debug screen
open class DebugEntity(val label: String)

package com.seltezo.hdcamera.gui.activity

// A debug line that posts its action to the debug presenter when tapped
class ActionEntity(label: String, val action: String) : DebugEntity(label)

package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The WeChat sign-in result: code 100 with the auth code as value, 101 failed, 102 cancelled. */
class AuthEvent @JvmOverloads constructor(val code: Int, val value: String? = null) : EventMessage()

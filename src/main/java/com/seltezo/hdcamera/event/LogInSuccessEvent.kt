package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** Sign-in finished; the user's avatar URL and nickname. */
class LogInSuccessEvent(val avatar: String?, val nickname: String?) : EventMessage()

package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** Sign-in, registration or profile save finished; the user's nickname and avatar URL. */
class LogInSuccessEvent(val nickname: String?, val avatar: String?) : EventMessage()

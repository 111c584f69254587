package com.seltezo.hdcamera.event

import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage

/** The user's nickname and avatar URL were saved. */
class UserInfoUpdateEvent(val nickname: String?, val iconUrl: String?) : EventMessage()

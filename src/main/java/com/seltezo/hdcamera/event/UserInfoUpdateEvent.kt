package com.seltezo.hdcamera.event

/** The user's nickname and avatar were saved: the settings screen shows them as after a sign-in. */
typealias UserInfoUpdateEvent = LogInSuccessEvent

package com.seltezo.hdcamera.foundation.frame.lifeholder

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleManager

typealias LifeHolder = LifecycleManager

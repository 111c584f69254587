package com.seltezo.hdcamera.foundation.frame.lifeholder

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleManager

// The life holder is the LifecycleManager: it keeps its subscribers registered from onLifeBegin until onLifeEnd
typealias LifeHolder = LifecycleManager

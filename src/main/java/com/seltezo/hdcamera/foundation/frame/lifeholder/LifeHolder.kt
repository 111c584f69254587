package com.seltezo.hdcamera.foundation.frame.lifeholder

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleManager

<<<<<<< HEAD
// The life holder is the LifecycleManager: it keeps its subscribers registered from onLifeBegin until onLifeEnd
=======
>>>>>>> config
typealias LifeHolder = LifecycleManager

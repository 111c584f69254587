package com.seltezo.hdcamera.foundation.util

typealias ResumeTracker = CaptureMode.ResumeTracker

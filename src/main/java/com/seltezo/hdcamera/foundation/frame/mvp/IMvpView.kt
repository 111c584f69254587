package com.seltezo.hdcamera.foundation.frame.mvp

import com.seltezo.hdcamera.foundation.frame.presenter.PresentableView

// A screen a presenter drives
interface IMvpView : PresentableView

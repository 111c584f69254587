/*
 * Declares no members beyond IMvpView, so it is used only as a type.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.frame.mvp.IMvpView

interface IHomeView : IMvpView {

}

/*
 * Adds no members to IMvpView and is used only as a type.
 */
package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.frame.mvp.IMvpView

interface IUser : IMvpView {

}

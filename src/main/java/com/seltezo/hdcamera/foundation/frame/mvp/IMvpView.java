package com.seltezo.hdcamera.foundation.frame.mvp;

import com.seltezo.hdcamera.foundation.frame.presenter.PresentableView;

/** The views the presenters drive: a PresentableView under the name the presenters use. */
public interface IMvpView extends PresentableView {
}

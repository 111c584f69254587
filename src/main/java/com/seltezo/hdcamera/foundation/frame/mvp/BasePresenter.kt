package com.seltezo.hdcamera.foundation.frame.mvp

import com.seltezo.hdcamera.foundation.frame.presenter.WeakViewHolder

// A presenter holds its view weakly between attachView and detachView
open class BasePresenter<V : IMvpView> : WeakViewHolder<V>() {
    open fun attachView(view: V) {
        setView(view)
    }

    open fun detachView() {
        clear()
    }
}

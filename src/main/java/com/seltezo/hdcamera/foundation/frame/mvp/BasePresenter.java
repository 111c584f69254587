package com.seltezo.hdcamera.foundation.frame.mvp;

import com.seltezo.hdcamera.foundation.frame.presenter.WeakViewHolder;

/** A presenter holds its view weakly (WeakViewHolder) from attachView until detachView. */
public class BasePresenter<V extends IMvpView> extends WeakViewHolder<V> {

    public void attachView(V view) {
        setView(view);
    }

    public void detachView() {
        clear();
    }
}

package com.seltezo.hdcamera.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment showing getLayoutID(); once its view exists it runs initViews, initDatas and initEvents. */
public abstract class BaseFragment extends LifeControlFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initDatas();
        initEvents();
    }

    public abstract int getLayoutID();

    public abstract void initViews();

    public void initDatas() {
    }

    public abstract void initEvents();
}

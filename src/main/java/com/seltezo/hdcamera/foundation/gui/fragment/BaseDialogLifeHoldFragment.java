package com.seltezo.hdcamera.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleManager;

/** A dialog fragment whose LifecycleManager releases what was added to it when the fragment is destroyed. */
public abstract class BaseDialogLifeHoldFragment extends DialogFragment implements LifecycleHolder {
    private final LifecycleManager lifecycle = new LifecycleManager();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.onLifeBegin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onLifeEnd();
    }

    @Override
    public LifecycleManager getManager() {
        return lifecycle;
    }
}

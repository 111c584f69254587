package com.seltezo.hdcamera.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnCreate;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnDestroy;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnPause;
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnResume;

import static com.seltezo.hdcamera.foundation.gui.activity.LifeControlActivity.dispatchLife;

/** The fragment's lifecycle, passed on as in LifeControlActivity to its @LifeController fields. */
public class LifeControlFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchLife(this, OnCreate.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLife(this, OnResume.class);
    }

    @Override
    public void onPause() {
        dispatchLife(this, OnPause.class);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dispatchLife(this, OnDestroy.class);
        super.onDestroy();
    }

    /** The fragment's view; it throws before onCreateView and after onDestroyView, when there is none. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}

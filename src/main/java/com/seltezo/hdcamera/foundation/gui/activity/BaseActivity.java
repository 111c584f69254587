/*
 * Template activity that builds its screen in onCreate and ties a LifecycleManager to the
 * activity's lifespan. Subclasses supply the layout and view setup, the data and event hooks run
 * after that, the manager is then started, and it is ended in onDestroy.
 */
package com.seltezo.hdcamera.foundation.gui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleHolder;
import com.seltezo.hdcamera.foundation.frame.lifecycle.LifecycleManager;
import com.seltezo.hdcamera.foundation.util.WindowUtils;

public abstract class BaseActivity extends BaseBackActivity implements LifecycleHolder {
    protected static final int DEFAULT_FLAGS = 0;

    protected View rootView;

    private LifecycleManager lifecycle = new LifecycleManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is added to the window attributes before the content view is set.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        rootView = getLayoutInflater().inflate(getLayoutID(), null);
        setContentView(rootView);

        // Views are set up before the data and event hooks so those hooks can use them, and the
        // lifecycle begins only after all three have run.
        initViews();
        initDatas();
        initEvents();

        lifecycle.onLifeBegin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.onLifeEnd();
    }

    @Override
    public LifecycleManager getManager() {
        return lifecycle;
    }

    public abstract int getLayoutID();

    public abstract void initViews();

    public void initDatas() {
    }

    public void initEvents() {
    }

    protected void setWindowFlag(int flag, boolean setValue) {
        WindowUtils.setWindowFlag(this, flag, setValue);
    }

}

/*
 * Routes back presses to registered fragment handlers, and the platform back behaviour runs only
 * when no handler is registered.
 */
package com.seltezo.hdcamera.foundation.gui.activity;

import com.seltezo.hdcamera.foundation.gui.fragment.IFragmentBackListener;

import java.util.ArrayList;
import java.util.List;

public class BaseBackActivity extends BasePermissionActivity {
    private List<IFragmentBackListener> backHandlers = new ArrayList<>();

    public void addBackHandler(IFragmentBackListener backListener) {
        if (backHandlers == null) {
            backHandlers = new ArrayList<>();
        }
        // Duplicates are kept, so a listener added twice is called twice and needs two removals.
        backHandlers.add(backListener);
    }

    public void removeBackHandler(IFragmentBackListener backListener) {
        if (backHandlers == null || backHandlers.size() <= 0) {
            return;
        }
        if (backHandlers.contains(backListener)) {
            backHandlers.remove(backListener);
        }
    }

    @Override
    public void onBackPressed() {
        if (backHandlers == null || backHandlers.size() <= 0) {
            onDefaultBackPressed();
        }
        // When handlers are present, each onBack runs in registration order and the default back
        // is skipped.
        for (int i = 0; i < backHandlers.size(); i++) {
            backHandlers.get(i).onBack();
        }
    }

    protected void onDefaultBackPressed() {
        super.onBackPressed();
    }
}

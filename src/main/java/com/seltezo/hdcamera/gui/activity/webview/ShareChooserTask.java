/*
 * Runnable that opens a system chooser for the given intent, titled with the activity's title or a
 * fixed fallback text when that is null. It then finishes the activity.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.content.Intent;

class ShareChooserTask implements Runnable {
    final WebviewActivity activity;
    final Intent intent;

    ShareChooserTask(WebviewActivity webviewActivity, Intent intent) {
        this.activity = webviewActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.activity.startActivity(Intent.createChooser(this.intent, this.activity.title == null ? "打开应用" : this.activity.title));
        this.activity.finish();
    }
}

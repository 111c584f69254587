package com.seltezo.hdcamera.foundation.util;

import android.os.Process;

/**
 * Posted after the warning about a zip whose entries point outside their folder: once the
 * warning has been seen, the app's process ends, so nothing goes on with a tampered resource.
 */
class ZipDangerRunnable implements Runnable {
    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}

/*
 * Cancels whatever platform toast the given Toaster holds at the moment this runs, since the toast
 * field is read only when run is called.
 */
package com.seltezo.hdcamera.foundation.toast;

class CancelRunnable implements  Runnable{

    final Toaster toaster;

    CancelRunnable(Toaster toaster) {
        this.toaster = toaster;
    }

    @Override
    public void run() {
        toaster.toast.cancel();
    }
}

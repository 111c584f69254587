/*
 * Runnable that cancels the owning RetryableRequest's call, reading the field only when it runs.
 */
package com.seltezo.hdcamera.foundation.api.request;

class CancelTask implements Runnable {

    final RetryableRequest owner;

    CancelTask(RetryableRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.call.cancel();
    }
}

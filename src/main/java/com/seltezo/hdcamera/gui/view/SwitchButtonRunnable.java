/*
 * Posted task that starts the SwitchButton animation, but only while the button is unchecked.
 */
package com.seltezo.hdcamera.gui.view;

class SwitchButtonRunnable implements Runnable {

    final SwitchButton button;

    SwitchButtonRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (!button.isChecked()) {
            button.startAnimation();
        }
    }
}

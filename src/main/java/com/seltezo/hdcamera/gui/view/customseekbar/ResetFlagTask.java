/*
 * Runnable that clears DokiSeekBar.pendingFlag when run, so the clearing can be deferred as a
 * task.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

class ResetFlagTask implements Runnable {
    final DokiSeekBar seekBar;

    ResetFlagTask(DokiSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.pendingFlag = false;
    }
}

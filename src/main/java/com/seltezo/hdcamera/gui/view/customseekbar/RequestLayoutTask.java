/*
 * Runnable wrapper that calls requestLayout on the given DokiSeekBar, so a relayout can be handed
 * around as a task.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

class RequestLayoutTask implements Runnable {
    final DokiSeekBar seekBar;
    RequestLayoutTask(DokiSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.requestLayout();
    }
}

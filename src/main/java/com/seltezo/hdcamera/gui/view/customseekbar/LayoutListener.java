/*
 * Runs once after the first global layout to size the track and place the progress label and
 * bubble over the current thumb position, then unregisters itself.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.view.ViewTreeObserver;

import com.seltezo.hdcamera.foundation.util.SystemUtils;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SeekBarLinearLayout layout;

    LayoutListener(SeekBarLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // trackWidth stays 0 until this runs, so offsets computed earlier ignore progress; 10 dp
        // are taken off the bar's measured width.
        layout.trackWidth = layout.seekBar.getMeasuredWidth() - SeekBarLinearLayout.dpToPx(10);
        layout.progressText.setTranslationX(layout.thumbOffsetFor(layout.seekBar.getProgressFloat()));
        layout.progressContainer.setTranslationX(layout.thumbOffsetFor(layout.seekBar.getProgressFloat()) - SystemUtils.dpToPx(26.5F));
        // Removing the listener keeps later layout passes from repositioning the views here.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

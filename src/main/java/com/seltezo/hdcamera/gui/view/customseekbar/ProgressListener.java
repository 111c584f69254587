/*
 * Drives the bubble shown above a DokiSeekBar. Every progress change writes the value into three
 * labels and slides the label and bubble to SeekBarLinearLayout.thumbOffsetFor. In special mode it
 * also picks one of three captions and bubble backgrounds. A seek start shrinks and then fades the
 * bubble, and ScaleAnimatorListener hands over to the level row at the end. A seek stop or a user
 * drag brings the bubble back through resetBubble.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

class ProgressListener implements DokiSeekBar.OnProgressStatusChangedListener {
    final SeekBarLinearLayout layout;
    final Context context;

    ProgressListener(SeekBarLinearLayout layout, Context context) {
        this.layout = layout;
        this.context = context;
    }

    @Override
    public void onProgressChanged(DokiSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
        // A user drag after the fade-out has hidden the bubble restores it before it is moved.
        if (fromUser){
            layout.resetBubble();
        }
        layout.progressText.setText("" + progress);
        layout.progressText.setTranslationX(layout.thumbOffsetFor(layout.seekBar.getProgressFloat()));

        layout.normalProgressText.setText("" + progress);
        layout.specialProgressText.setText("" + progress);
        // The bubble is shifted 26.5 dp left of the label's offset, relative to the same thumb
        // position.
        layout.progressContainer.setTranslationX(layout.thumbOffsetFor(layout.seekBar.getProgressFloat()) - SystemUtils.dpToPx(26.5F));
        // Bands: 34 to 65 picks the second caption and 67 to 100 the third. Any other value,
        // including exactly 33 and 66, falls to the first. Each band hides one level text and
        // shows the other two, and visibility is written only when it differs.
        if (layout.special){
            if (progress>33 && progress < 66){
                if (layout.levelText1.getVisibility() == View.INVISIBLE) {
                    layout.levelText1.setVisibility(View.VISIBLE);
                }
                if (layout.levelText2.getVisibility() == View.VISIBLE) {
                    layout.levelText2.setVisibility(View.INVISIBLE);
                }
                if (layout.levelText3.getVisibility() == View.INVISIBLE) {
                    layout.levelText3.setVisibility(View.VISIBLE);
                }
                layout.touchTypeText.setText(context.getResources().getString(R.string.seekbar_beauty_text2));
                layout.progressContainer.setBackground(context.getResources().getDrawable(R.drawable.cax_seekbar_circle_bg_smooth));
            }else if (progress>66 && progress <= 100){
                if (layout.levelText1.getVisibility() == View.INVISIBLE) {
                    layout.levelText1.setVisibility(View.VISIBLE);
                }
                if (layout.levelText2.getVisibility() == View.INVISIBLE) {
                    layout.levelText2.setVisibility(View.VISIBLE);
                }
                if (layout.levelText3.getVisibility() == View.VISIBLE) {
                    layout.levelText3.setVisibility(View.INVISIBLE);
                }
                layout.touchTypeText.setText(context.getResources().getString(R.string.seekbar_beauty_text3));
                layout.progressContainer.setBackground(context.getResources().getDrawable(R.drawable.cax_seekbar_circle_bg_porcelein));
            }else {
                if (layout.levelText1.getVisibility() == View.VISIBLE) {
                    layout.levelText1.setVisibility(View.INVISIBLE);
                }
                if (layout.levelText2.getVisibility() == View.INVISIBLE) {
                    layout.levelText2.setVisibility(View.VISIBLE);
                }
                if (layout.levelText3.getVisibility() == View.INVISIBLE) {
                    layout.levelText3.setVisibility(View.VISIBLE);
                }
                layout.touchTypeText.setText(context.getResources().getString(R.string.seekbar_beauty_text1));
                layout.progressContainer.setBackground(context.getResources().getDrawable(R.drawable.cax_seekbar_circle_bg_natural));
            }
        }else {
            // Outside special mode the plain background is set again on every change.
            layout.progressContainer.setBackground(context.getResources().getDrawable(R.drawable.cax_seekbar_circle_bg));
        }
    }

    @Override
    public void onSeekStart(DokiSeekBar seekBar, int progress, float progressFloat) {
        // Builds a fresh set on each seek start: scale from 1 to 0.4 with the custom bounce curve,
        // then fade from 1 to 0.
        layout.progressContainer.clearAnimation();
        AnimatorSet animSet = new AnimatorSet();

        CustomBounceInterpolator interpolator = new CustomBounceInterpolator();

        // Scaling is anchored vertically at the value returned by the container's getBottom.
        layout.progressContainer.setPivotY(layout.progressContainer.getBottom());
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.4f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.4f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(layout.progressContainer, scaleX, scaleY);
        scaleAnimator.setDuration(200);
        scaleAnimator.setInterpolator(interpolator);

        // The fade animator is stored in layout.alphaAnimator, replacing any earlier one.
        layout.alphaAnimator = ObjectAnimator.ofFloat(layout.progressContainer, "alpha", 1.0f, 0.0f);
        layout.alphaAnimator.setDuration(100);

        animSet.play(scaleAnimator).before(layout.alphaAnimator);

        // Setting the duration on the set gives each child 300 ms, overriding the 200 and 100 set
        // on them, so the sequential pair runs 600 ms.
        animSet.setDuration(300);
        animSet.start();
        animSet.addListener(new ScaleAnimatorListener(this));
    }

    @Override
    public void onSeekStop(DokiSeekBar seekBar, int progress, float progressFloat) {
        layout.progressContainer.clearAnimation();
        // Releasing the thumb swaps the level row back out for the full-size, opaque bubble if the
        // fade had finished.
        layout.resetBubble();
    }
}

/*
 * Collects settings for one DokiSeekBar in plain fields and passes itself to the bar's applyConfig
 * when apply or build is called; the bar sees nothing before that. Setters return the builder so
 * calls chain. Several setters write more than one field, so call order decides the result: a
 * later call overwrites values that an earlier combined setter filled in. Dimension setters
 * convert to pixels as they store, and unset fields keep the Java defaults of 0 or false.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

public class SeekBarConfigBuilder {
    /**
     * The target bar is fixed at construction, so each builder configures exactly one bar.
     */
    private DokiSeekBar seekBar;
    float minValue;
    float maxValue;
    float initialValue;
    boolean offsetEnabled;
    int startMargin;
    int endMargin;
    int topMargin;
    int bottomMargin;
    int primaryColor;
    int secondaryColor;
    int tertiaryColor;
    int segments;
    boolean ticksEnabled;
    boolean ringEnabled;
    boolean shadowEnabled;
    int labelTextSize;
    int labelColor;
    int labelPadding;
    int labelCount;
    boolean borderEnabled;
    int thumbSize;
    int thumbColor;
    boolean glowEnabled;
    long durationMs;
    boolean hintEnabled;
    boolean iconEnabled;
    boolean soundEnabled;
    int trackColor;
    int strokeWidth;
    int strokeColor;
    boolean vibrationEnabled;
    long delayMs;
    boolean touchFeedbackEnabled;
    boolean animationEnabled;
    /**
     * A value of 0 or 1 also resets min and max through setRangeType; other values are only
     * stored.
     */
    int rangeType;

    /**
     * The constructor is package-private, so builders are created only from within this package,
     * bound to a bar.
     */
    SeekBarConfigBuilder(DokiSeekBar seekBar) {
        this.seekBar = seekBar;
    }
    /**
     * Passes this builder to DokiSeekBar.applyConfig along with every field set so far.
     */
    public void apply() {
        seekBar.applyConfig(this);
    }

    public SeekBarConfigBuilder min(float min) {
        return setMinValue(min);
    }

    public SeekBarConfigBuilder max(float max) {
        return setMaxValue(max);
    }

    /**
     * The int is widened to float and becomes initialValue, so call this after min, which would
     * otherwise overwrite it.
     */
    public SeekBarConfigBuilder progress(int progress) {
        return setInitialValue(progress);
    }

    /**
     * step is stored as the segment count; no step size is derived here.
     */
    public SeekBarConfigBuilder step(int step) {
        return setSegments(step);
    }

    /**
     * Same effect as apply; it returns nothing, so it ends a chain.
     */
    public void build() {
        apply();
    }

    /**
     * Presets the bounds: 0 gives 0 to 100, 1 gives -50 to 50, and other values leave min and max
     * untouched. Unlike setMinValue, it does not reset initialValue, so a prior initialValue
     * survives.
     */
    public SeekBarConfigBuilder setRangeType(int rangeType) {
        this.rangeType = rangeType;
        if (rangeType == 0) {
            this.minValue = 0;
            this.maxValue = 100;
        } else if (rangeType == 1) {
            this.minValue = -50;
            this.maxValue = 50;
        }
        return this;
    }

    public SeekBarConfigBuilder setMinValue(float minValue) {
        this.minValue = minValue;
        // Moving the minimum also moves the initial value onto it. For example,
        // setInitialValue(30) followed by setMinValue(10) leaves initialValue at 10, so set the
        // initial value last. Nothing here checks that min stays below max.
        initialValue = minValue;
        return this;
    }

    public SeekBarConfigBuilder setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public SeekBarConfigBuilder setInitialValue(float initialValue) {
        this.initialValue = initialValue;
        return this;
    }

    /**
     * The enable methods only set flags to true; the builder has no way to clear one again.
     */
    public SeekBarConfigBuilder enableOffset() {
        this.offsetEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setStartMargin(int startMargin) {
        // Margins are given in dp and stored in pixels through SizeUtil.dpToPx.
        this.startMargin = SizeUtil.dpToPx(startMargin);
        return this;
    }

    public SeekBarConfigBuilder setEndMargin(int endMargin) {
        this.endMargin = SizeUtil.dpToPx(endMargin);
        return this;
    }

    public SeekBarConfigBuilder enableTicks() {
        this.ticksEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder enableRing() {
        this.ringEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setTopMargin(int topMargin) {
        this.topMargin = SizeUtil.dpToPx(topMargin);
        return this;
    }

    public SeekBarConfigBuilder enableShadow() {
        this.shadowEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setBottomMargin(int bottomMargin) {
        this.bottomMargin = SizeUtil.dpToPx(bottomMargin);
        return this;
    }

    public SeekBarConfigBuilder enableBorder() {
        this.borderEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        // The label color follows the primary color; call setLabelColor afterwards to give the
        // label a different color.
        this.labelColor = primaryColor;
        return this;
    }

    public SeekBarConfigBuilder enableGlow() {
        this.glowEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setSecondaryColor(@ColorInt int secondaryColor) {
        // One call fills four fields, so setTertiaryColor, setThumbColor or setTrackColor must
        // come after this to take effect.
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = secondaryColor;
        this.thumbColor = secondaryColor;
        this.trackColor = secondaryColor;
        return this;
    }

    public SeekBarConfigBuilder enableHint() {
        this.hintEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setTertiaryColor(@ColorInt int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
        return this;
    }

    public SeekBarConfigBuilder enableIcon() {
        this.iconEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setSegments(@IntRange(from = 1) int segments) {
        this.segments = segments;
        return this;
    }

    public SeekBarConfigBuilder enableSound() {
        this.soundEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setLabelTextSize(int labelTextSize) {
        // Text size, thumb size and stroke width go through SizeUtil.toPx rather than the dpToPx
        // used for margins.
        this.labelTextSize = SizeUtil.toPx(labelTextSize);
        return this;
    }

    public SeekBarConfigBuilder enableVibration() {
        this.vibrationEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setLabelColor(@ColorInt int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public SeekBarConfigBuilder setLabelPadding(int labelPadding) {
        // Padding is stored as given, with no pixel conversion.
        this.labelPadding = labelPadding;
        return this;
    }

    public SeekBarConfigBuilder setLabelCount(@IntRange(from = 1) int labelCount) {
        this.labelCount = labelCount;
        return this;
    }

    public SeekBarConfigBuilder enableTouchFeedback() {
        this.touchFeedbackEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder enableAnimation() {
        this.animationEnabled = true;
        return this;
    }

    public SeekBarConfigBuilder setThumbSize(int thumbSize) {
        this.thumbSize = SizeUtil.toPx(thumbSize);
        return this;
    }

    public SeekBarConfigBuilder setThumbColor(@ColorInt int thumbColor) {
        this.thumbColor = thumbColor;
        return this;
    }

    public SeekBarConfigBuilder setTrackColor(@ColorInt int trackColor) {
        this.trackColor = trackColor;
        return this;
    }

    public SeekBarConfigBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = SizeUtil.toPx(strokeWidth);
        return this;
    }

    public SeekBarConfigBuilder setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public SeekBarConfigBuilder setDurationMs(long durationMs) {
        // Durations and delays are stored unconverted as long values.
        this.durationMs = durationMs;
        return this;
    }

    public SeekBarConfigBuilder setDelayMs(long delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    /**
     * Getters return the fields as stored, already in pixels where the setter converted them.
     */
    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public boolean isOffsetEnabled() {
        return offsetEnabled;
    }

    public int getStartMargin() {
        return startMargin;
    }

    public int getEndMargin() {
        return endMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public int getSegments() {
        return segments;
    }

    public boolean isTicksEnabled() {
        return ticksEnabled;
    }

    public boolean isRingEnabled() {
        return ringEnabled;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public int getLabelTextSize() {
        return labelTextSize;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public int getLabelPadding() {
        return labelPadding;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public int getThumbColor() {
        return thumbColor;
    }

    public boolean isGlowEnabled() {
        return glowEnabled;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public boolean isHintEnabled() {
        return hintEnabled;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public int getTrackColor() {
        return trackColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public boolean isTouchFeedbackEnabled() {
        return touchFeedbackEnabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }
}

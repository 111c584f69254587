/*
 * Draws a rounded, semi-transparent button with centred text and animates it once started.
 * startButtonAnimation sizes the pill from the measured text, sets its layout width, computes
 * maxOffset and plays four animators together. First the pill widens from a centred square as
 * animOffset runs from maxOffset to 0 while the text fades in, and animOffset then holds at 0.
 * Meanwhile the whole view fades out from 2200ms to 3000ms and drifts upward 50px over 3000ms.
 * onDraw reads animOffset and the stored sizes on every frame.
 */
package com.seltezo.hdcamera.foundation.gui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.seltezo.hdcamera.foundation.util.SystemUtils;

public class AnimImageView extends View {

    /**
     * Given in dp and converted to pixels in initPaints.
     */
    private static final float TEXT_SIZE = 13;

    private static final float GAP_WIDTH_BEFORE_AND_AFTER_TEXT = 13.333333f;

    private static final int INITIAL_ANIM_HEIGHT = 18;

    /**
     * Opaque ARGB: initPaints uses it unchanged, and only setBg_color lowers the alpha to 126.
     */
    private static final int DEFAULT_BG_COLOR = 0xFFBC7D53;

    private static final int ALPHA_VALUES_FOR_BG_COLOR = 126;

    private static final int DURATION_FOR_TOTAL_ANIM = 3000;

    private static final int BACKGROUND_ROUND_RADIUS = 27;

    private Paint fillPaint;
    private Paint textPaint;
    private int bgColor = DEFAULT_BG_COLOR;
    private String buttonText = "确认完成";

    /**
     * View size from onSizeChanged or the setters, used to centre the text and to centre the pill
     * vertically.
     */
    private int width;
    private int height;

    /**
     * Size of the drawn pill, set by startButtonAnimation or the setters.
     */
    private int realWidth;
    private int realHeight;

    /**
     * Corner radius used for both axes of the rounded rectangle.
     */
    private int circleAngle;

    private ValueAnimator fadeAnimator;

    private ObjectAnimator translateAnimator;

    private ObjectAnimator alphaAnimator;

    private ValueAnimator offsetAnimator;

    private AnimatorSet animatorSet;

    private int duration = 1000;
    AnimationButtonListener buttonListener;

    /**
     * Distance in pixels the view rises over the full animation.
     */
    private int translateDistance = 50;
    private int maxOffset;//宽高的差的一半，就是初始化为变成圆形时的 offset；
    private int animOffset;

    private Rect textBounds = new Rect();
    private RectF bk = new RectF();

    private void initCoversAfterAnim() {
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimEndListener(this));
    }

    public void setBg_color(int bg_color) {
        this.bgColor = bg_color;
        // setColor replaces the alpha, so 126 is applied after it.
        fillPaint.setColor(bg_color);
        fillPaint.setAlpha(ALPHA_VALUES_FOR_BG_COLOR);
    }

    public void setAnimationButtonListener(AnimationButtonListener listener) {
        buttonListener = listener;
    }

    public AnimationButtonListener getAnimationButtonListener() {
        return buttonListener;
    }

    public AnimImageView(Context context) {
        this(context, null);
    }

    public void setButtonString(String text) {
        buttonText = text;
    }

    public String getButtonString() {
        return buttonText;
    }

    public int getBg_color() {
        return bgColor;
    }

    public AnimImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCircleAngle(int angle) {
        circleAngle = angle;
    }

    private void initPaints() {

        fillPaint = new Paint();
        fillPaint.setStrokeWidth(4f);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(bgColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(SystemUtils.dpToPx(TEXT_SIZE));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    public AnimImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initCoversAfterAnim();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawButtonText(canvas);
    }

    private void drawBackground(Canvas canvas) {

        //The top-left corner of the rectangle to be drawn
        float left = animOffset;
        // Integer arithmetic centres the pill: height 60 and realHeight 40 give top 10 and bottom
        // 50.
        float top = (height - realHeight) / 2;

        //The right/bottom coordionate of the rectangle to be drawn
        float right = realWidth - animOffset;
        float bottom = height - (height - realHeight) / 2;

        bk.left = left;
        bk.top = top;
        bk.right = right;
        bk.bottom = bottom;
        canvas.drawRoundRect(bk, circleAngle, circleAngle, fillPaint);

    }

    private void drawButtonText(Canvas canvas) {
        textBounds.left = 0;
        textBounds.top = 0;
        textBounds.right = width;
        textBounds.bottom = height;
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text vertically, since fontMetrics.top is negative: height 60, top −20 and
        // bottom 5 give (60 − 5 + 20) / 2 = 37.
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(buttonText, textBounds.centerX(), baseline, textPaint);
    }

    private void setupAnimators() {
        setupFadeAnimator();
        setupOffsetAnimator();
        setupAlphaAnimator();
        setupTranslateAnimator();
        // A new AnimatorSet is made on each start, so AnimEndListener is attached to it exactly
        // once.
        initCoversAfterAnim();
        animatorSet.play(fadeAnimator).with(offsetAnimator).with(alphaAnimator).with(translateAnimator);
    }

    private void setupTranslateAnimator() {
        // Starts from the current translationY, so each start rises another 50px from wherever the
        // last run ended.
        float currentLocation = getTranslationY();
        translateAnimator = ObjectAnimator.ofFloat(this, "translationY", currentLocation, currentLocation - translateDistance);
        translateAnimator.setDuration(DURATION_FOR_TOTAL_ANIM);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.addUpdateListener(new AnimImageUpdateListener(this));
    }

    private void setupAlphaAnimator() {
        alphaAnimator = ObjectAnimator.ofFloat(AnimImageView.this, "alpha", 1f, 0f);
        alphaAnimator.setDuration(800L);
        // Delay plus duration ends at 3000ms, together with the translation.
        alphaAnimator.setStartDelay(2200L);
        alphaAnimator.addUpdateListener(new ImageInvalidator(this));
    }

    private void setupOffsetAnimator() {

        // Runs from 0 to 0, holding animOffset at 0 and redrawing from 200ms to 2200ms.
        offsetAnimator = ValueAnimator.ofInt(0, 0);
        offsetAnimator.setDuration(2000L);
        offsetAnimator.setStartDelay(200L);
        offsetAnimator.addUpdateListener(animation -> {
            animOffset = (int) animation.getAnimatedValue();
            invalidate();
        });
    }

    private void setupFadeAnimator() {
        fadeAnimator = ValueAnimator.ofInt(maxOffset, 0);
        fadeAnimator.setDuration(200L);
        fadeAnimator.addUpdateListener(animation -> {
            animOffset = (int) animation.getAnimatedValue();
            // Text alpha rises as the pill widens: with maxOffset 30 and animOffset 15 it is 255 −
            // 15·255/30 = 128.
            int alpha = 255 - animOffset * 255 / maxOffset;
            textPaint.setAlpha(alpha);
            invalidate();
        });
    }

    public void startButtonAnimation() {
        this.setVisibility(VISIBLE);
        setCircleAngle(BACKGROUND_ROUND_RADIUS);
        // Text width measured at 15px plus a 13.333333 gap, converted by dpToPx.
        realWidth = SystemUtils.dpToPx(getWidthForTextSize() + GAP_WIDTH_BEFORE_AND_AFTER_TEXT);
        realHeight = SystemUtils.dpToPx(INITIAL_ANIM_HEIGHT);

        // The cast requires a LinearLayout parent, and height comes from the last onSizeChanged,
        // so it is 0 before the first layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = realWidth;
        this.setLayoutParams(layoutParams);

        // For example, realWidth 100 and realHeight 40 give 30, the inset that shrinks the pill to
        // a 40-wide square.
        maxOffset = (realWidth - realHeight) / 2;

        setupAnimators();
        animatorSet.start();

    }

    public int getWidthForTextSize() {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A separate paint at 15px, not textPaint's size, is used only for measuring.
        paint.setTextSize(15f);
        paint.setColor(Color.WHITE);
        return (int) paint.measureText(buttonText);
    }


    public interface AnimationButtonListener {
        void animationFinish();
    }
}

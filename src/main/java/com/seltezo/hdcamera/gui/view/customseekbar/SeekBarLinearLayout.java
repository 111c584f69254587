/*
 * Composite view that inflates a DokiSeekBar together with a progress label, a value bubble and a
 * row of level captions, and keeps them in step with the bar. Its package-private fields are
 * shared with ProgressListener, LayoutListener and ScaleAnimatorListener. Those listeners move the
 * label and bubble by calling thumbOffsetFor, and they swap the bubble for the level row while
 * seeking. setSpecial switches between a plain number and a captioned mode.
 */
package com.seltezo.hdcamera.gui.view.customseekbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltezo.hdcamera.R;

public class SeekBarLinearLayout extends LinearLayout {
    private static final String TAG = "CustomLinearLayout";
    TextView touchTypeText;
    TextView progressText;
    TextView normalProgressText;
    TextView specialProgressText;
    DokiSeekBar seekBar;
    LinearLayout textContainer;
    TextView levelText1;
    TextView levelText2;
    TextView levelText3;
    /**
     * Mirrors the last value passed to setSpecial; ProgressListener reads it to choose captions
     * and backgrounds.
     */
    boolean special;
    FrameLayout progressContainer;
    FrameLayout levelContainer;
    /**
     * Set to true by ScaleAnimatorListener when the shrink animation starts.
     */
    boolean animating;
    ObjectAnimator alphaAnimator;
    /**
     * Pixel width of the thumb's travel, filled in by LayoutListener; it is 0 until the first
     * layout.
     */
    float trackWidth;
    private ProgressChangedListener progressListener;
    private float thumbX;

    /**
     * Needs the children created by the two-argument constructor. Special mode shows the caption
     * row, the special number and the touch type text and hides the plain number; normal mode does
     * the reverse.
     */
    public void setSpecial(boolean special){
        seekBar.setSpecial(special);
        this.special = special;
        if (special){
            textContainer.setVisibility(VISIBLE);
            specialProgressText.setVisibility(VISIBLE);
            touchTypeText.setVisibility(VISIBLE);

            normalProgressText.setVisibility(GONE);
        }else {
            textContainer.setVisibility(GONE);
            specialProgressText.setVisibility(GONE);
            touchTypeText.setVisibility(GONE);

            normalProgressText.setVisibility(VISIBLE);
        }

        postInvalidate();
    }

    public DokiSeekBar getSeekBar() { return seekBar; }

    public void setOnProgressChangedListenner(ProgressChangedListener progressListener) {
        this.progressListener = progressListener;
    }

    public SeekBarLinearLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the children and wires the listeners; a view built with
     * either of the other two constructors keeps null child fields.
     */
    public SeekBarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(infService);
        inflaterService.inflate(R.layout.custom_layout, this);
        progressText = (TextView) findViewById(2131296672);
        normalProgressText = (TextView) findViewById(R.id.tv_circle_touch_progress);
        specialProgressText = (TextView) findViewById(R.id.tv_circle_touch_progress_special);
        touchTypeText = (TextView) findViewById(R.id.tv_cicle_touch_type);
        progressContainer = (FrameLayout) findViewById(R.id.fl_progress_container);
        seekBar = (DokiSeekBar) findViewById(R.id.seekBar);
        textContainer = (LinearLayout) findViewById(R.id.ll_text);
        levelText1 = (TextView) findViewById(R.id.seekBar_texView1);
        levelText2 = (TextView) findViewById(R.id.seekBar_texView2);
        levelText3 = (TextView) findViewById(R.id.seekBar_texView3);
        levelContainer = (FrameLayout) findViewById(R.id.fl_tv_container);
        // The labels start with the bar's current progress, so they read correctly before any
        // change event.
        progressText.setText("" + seekBar.getProgress());
        normalProgressText.setText("" + seekBar.getProgress());
        specialProgressText.setText("" + seekBar.getProgress());
        seekBar.setOnClickListener(new SeekBarClickListener(this));
        // Positions depend on the measured width, so they are set after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        seekBar.setOnProgressStatusChangedListener(new ProgressListener(this,context));

    }

    /**
     * Undoes the seek-start animation. It acts only when the level row is showing: the row is
     * hidden and the bubble returns at full scale and opacity.
     */
    final void resetBubble(){
        if (levelContainer.getVisibility() == VISIBLE) {
            levelContainer.setVisibility(View.INVISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
            progressContainer.setScaleX(1);
            progressContainer.setScaleY(1);
            progressContainer.setAlpha(1);
        }
    }

    public SeekBarLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Uses the system display metrics and truncates the result; at density 2.75, 10 dp gives 27.5
     * and returns 27.
     */
    static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    // Maps a progress value to the x offset of the thumb along the track.
    int thumbOffsetFor(float progress) {
        // Interpolates linearly along the track from the bar's left edge, then shifts 10 dp left.
        // For example, left 20, trackWidth 300, range 0 to 100 and progress 25 give 20 + 75 = 95,
        // minus 10 dp.
        thumbX = (float) seekBar.getLeft()
                + trackWidth * (progress - seekBar.getMin()) / (seekBar.getMax() - seekBar.getMin());
        return (int) thumbX - dpToPx(10);
    }

    /**
     * Callback type that setOnProgressChangedListenner stores in progressListener.
     */
    public interface ProgressChangedListener {
        void onSeekStart(DokiSeekBar seekBar, int progress, float progressFloat);

        void onSeekStop(DokiSeekBar seekBar, int progress, float progressFloat);

        void onSeekChanged(DokiSeekBar seekBar, int progress, float progressFloat);
    }
}

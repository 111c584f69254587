/*
 * A View that only prepares a Paint when it is built. Every constructor chains to the
 * three-argument one, which resets the paint and turns on anti-aliasing.
 */
package com.seltezo.hdcamera.gui.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class GreditCircleView extends View {

    private Paint paint = new Paint();

    public GreditCircleView(Context context) {
        this(context, null);
    }

    public GreditCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GreditCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        resetPaint();
    }

    /**
     * reset clears all earlier paint settings before anti-aliasing is enabled, so each call
     * returns the paint to this same state.
     */
    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }
}

/*
 * Draws a one-pixel shadow line along the bottom of a RelativeLayout app bar by hand, after its
 * children are drawn. Whether the line shows starts from the first styled attribute, true by
 * default, and changes through setShadowEnabled or toggleShadow, which trigger a redraw.
 * setExpandedState hides the bar by translating it up by its own height.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.seltezo.hdcamera.R;

public class CompatAppbarLayout extends RelativeLayout {

    private Paint paint;
    private boolean shadowEnabled = true;

    public CompatAppbarLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CompatAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Runs from both constructors. The paint is created whether or not attrs exist, so
     * dispatchDraw always has one.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompatAppbarLayout);
            // Index 0 of the CompatAppbarLayout styleable; the field's current true value is the
            // default when the attribute is absent.
            shadowEnabled = typedArray.getBoolean(0, shadowEnabled);
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.toolbar_shadow_color));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the line lands on top of them.
        super.dispatchDraw(canvas);
        if (!hasNativeElevation() && shadowEnabled && null != paint) {
            // Spans the bottom pixel row, e.g. a height of 56 gives y = 55.
            canvas.drawLine(0.0f, getHeight() - 1, getWidth(), getHeight() - 1, paint);
        }
    }

    /** Shows the bar in full, or slides it up out of sight. */
    public void setExpandedState(boolean expanded) {
        // Uses the current height, so before layout (height 0) the bar does not move; a height of
        // 56 gives a translation of -56.
        setTranslationY(expanded ? 0 : -getHeight());
    }

    public void toggleShadow() {
        setShadowEnabled(!shadowEnabled);
    }

    public void setShadowEnabled(boolean enabled) {
        // Returns early on an unchanged value, so repeated calls cause no extra redraw.
        if (shadowEnabled == enabled) {
            return;
        }

        this.shadowEnabled = enabled;
        if (hasNativeElevation()) {
            setElevation(shadowEnabled
                    ? getResources().getDimensionPixelSize(R.dimen.toolbar_shadow_size)
                    : 0.0f);
        } else {
            invalidate();
        }
    }

    private int getDimensionSize(@DimenRes int res) {
        return getResources().getDimensionPixelSize(res);
    }

    // Elevation is never used; the shadow line is always drawn manually.
    private boolean hasNativeElevation() {
        return false;
    }
}

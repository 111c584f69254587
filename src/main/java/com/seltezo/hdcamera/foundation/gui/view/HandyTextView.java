/*
 * TextView that tolerates failures: null text becomes empty, and exceptions from setting text or
 * drawing are swallowed rather than thrown. A failed measure is retried once with empty text.
 */
package com.seltezo.hdcamera.foundation.gui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView {

    public HandyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HandyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandyTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            // The setText("") in onMeasure also goes through this override.
            super.setText(text == null ? "" : text, type);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // Measuring is retried once with empty text, and a second failure propagates.
            setText("");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Catches Throwable, so errors are swallowed as well as exceptions.
            super.onDraw(canvas);
        } catch (Throwable e) {
        }
    }

    protected CharSequence wrapAsSpannable(CharSequence text) {
        // Wraps the text in a new editable SpannableStringBuilder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        return builder;
    }

}

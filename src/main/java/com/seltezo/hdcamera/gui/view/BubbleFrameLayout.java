package com.seltezo.hdcamera.gui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.seltezo.hdcamera.R;

public class BubbleFrameLayout extends FrameLayout {

    /**
     * Number of face layouts added on the next layout pass; zero by default, so nothing is added until
     * setChildCount is called.
     */
    private int childCount = 0;
    private Context context;

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public BubbleFrameLayout(@NonNull Context context) {
        this(context, null);
        // Stores the context that onLayout inflates from.
        this.context = context;
    }

    public BubbleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the children are positioned, adding childCount views once and then
        // clearing the count.
        for (int index = 0; index < childCount; index++) {
            addView(LayoutInflater.from(context).inflate(R.layout.cax_guild_recognize_first_face,null));
        }
        childCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

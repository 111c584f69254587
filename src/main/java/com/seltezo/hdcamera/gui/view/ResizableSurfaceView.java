package com.seltezo.hdcamera.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView subclass whose onMeasure defers to the default measuring only when getHolder returns
 * null.
 */
public class ResizableSurfaceView extends SurfaceView {

    public ResizableSurfaceView(Context context) {
        super(context);
    }

    public ResizableSurfaceView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SurfaceHolder holder = getHolder();
        if (holder != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

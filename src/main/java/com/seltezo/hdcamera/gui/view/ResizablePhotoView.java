/*
 * Measures the photo view to the width offered by its parent and to a height that keeps the
 * drawable's aspect ratio. When no drawable is set, it falls back to PhotoView's own measuring.
 */
package com.seltezo.hdcamera.gui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class ResizablePhotoView extends PhotoView {

    public ResizablePhotoView(Context context) {
        super(context);
    }

    public ResizablePhotoView(Context context, AttributeSet attr) {
        super(context,attr);
    }

    public ResizablePhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context,attr,defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d!=null){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 with a 4000x3000 drawable gives a height of 810; ceil rounds
            // any fraction up, and the height spec is ignored.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

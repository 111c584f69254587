/*
 * A plain View whose attribute constructor only passes through to View, while the one-argument
 * constructor also inflates the cax_guild_recognize_first_face layout with no parent.
 */
package com.seltezo.hdcamera.gui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.seltezo.hdcamera.R;

public class BubbleFaceView extends View {

    public BubbleFaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleFaceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cax_guild_recognize_first_face,null);
    }
}

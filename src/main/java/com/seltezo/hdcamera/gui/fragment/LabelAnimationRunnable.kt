/*
 * Turns a label from its static form into an animated button when run. If the label's filter entry
 * exists and is active, it marks the state STATE_FIRST, records the container, writes the state
 * back into the filter data, and fills in a default color tag. It then configures the container's
 * AnimImageView with that color, the button description and the guide image's size, and starts it.
 * A LabelAnimationFinishListener is attached that rechecks the same filter entry when the button
 * animation ends.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.AnimImageView
import com.seltezo.hdcamera.foundation.gui.view.animation.ViewAnimationState
import com.seltezo.hdcamera.foundation.gui.view.animation.ViewInfo
import com.seltezo.hdcamera.foundation.util.SystemUtils

/**
 * 功能描述:animLabel一开始会静止，之后按钮会形成动画展开形象
 */
internal class LabelAnimationRunnable(val fragment: RecordFragment,
                                      val labelInfo: ViewAnimationState,
                                      val container: View,
                                      val buttonConfig: ViewInfo) : Runnable {

    override fun run() {
        if(fragment.getFilterData()[labelInfo.key] != null){
            val animationState = fragment.getFilterData()[labelInfo.key]!!
            if (animationState.active) {
                //标记label按钮状态为动画状态，按钮默认是animLabel形态，因此这里是动画形态，否则就是静止的animLabel。
                labelInfo.state = ViewAnimationState.STATE_FIRST
                labelInfo.firstView = container
                // Only an existing key is replaced, so this never adds entries to the filter data;
                // the outer null check means the key is normally already present.
                if (fragment.getFilterData().containsKey(labelInfo.key)) {
                    fragment.getFilterData()[labelInfo.key] = labelInfo
                }
                // A null or empty tag falls back to a default color string resource;
                // Color.parseColor below throws IllegalArgumentException on a tag it cannot parse.
                if (TextUtils.isEmpty(labelInfo.tag)) {
                    labelInfo.tag = SystemUtils.getStringRes(R.string.cax_finder_default_color_string)
                }
                // Returns early when the container lacks the face-shape view, leaving the state
                // changes made above in place.
                if (container.findViewById<AnimImageView>(R.id.animImageView_faceShape) == null) {
                    return
                }
                container.findViewById<AnimImageView>(R.id.animImageView_label).bg_color = Color.parseColor(labelInfo.tag)
                container.findViewById<AnimImageView>(R.id.animImageView_label).buttonString = buttonConfig.description
                // The label takes the guide image's current width and height, and the guide image
                // is hidden right after so the animated label stands in its place.
                container.findViewById<AnimImageView>(R.id.animImageView_label).height = container.findViewById<ImageView>(R.id.iv_guild_labe).height
                container.findViewById<AnimImageView>(R.id.animImageView_label).width = container.findViewById<ImageView>(R.id.iv_guild_labe).width
                container.findViewById<AnimImageView>(R.id.animImageView_label).startButtonAnimation()
                container.findViewById<ImageView>(R.id.iv_guild_labe).visibility = View.GONE
                // Set after the animation starts; the listener reaches the fragment and label data
                // through this runnable.
                container.findViewById<AnimImageView>(R.id.animImageView_label).animationButtonListener = LabelAnimationFinishListener(this)
            }
        }



    }
}

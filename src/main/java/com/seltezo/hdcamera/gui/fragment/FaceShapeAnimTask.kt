/*
 * A Runnable that, for an active filter entry, marks the bean as first-state, stores it in the
 * fragment's filter map and starts the face-shape button animation. The animated view takes its
 * colour from the bean's tag, its text from the button info's value and its size from the
 * face-shape guide image, which is then hidden.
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

internal class FaceShapeAnimTask(
        private val fragment: RecordFragment,
        private val faceAnimBean: ViewAnimationState,
        private val rootView: View,
        private val buttonInfo: ViewInfo
) : Runnable {
    override fun run() {
        // Nothing happens when the key has no entry or its entry is inactive, so the containsKey
        // check below always holds inside this branch.
        if (fragment.mFilterData[faceAnimBean.key] != null && fragment.mFilterData[faceAnimBean.key]!!.active) {
            faceAnimBean.state = ViewAnimationState.STATE_FIRST
            faceAnimBean.firstView = rootView
            if (fragment.mFilterData.containsKey(faceAnimBean.key)) {
                fragment.mFilterData[faceAnimBean.key] = faceAnimBean
            }
            // The bean is already stored as first-state even when this returns early.
            if (rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape) == null) {
                return
            }
            // An empty or null tag falls back to the default colour string resource before it is
            // parsed below.
            if (TextUtils.isEmpty(faceAnimBean.tag)) {
                faceAnimBean.tag = SystemUtils.getStringRes(R.string.cax_finder_default_color_string)
            }
            val parseColor = Color.parseColor(faceAnimBean.tag)
            rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape).bg_color = parseColor
            rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape).buttonString = buttonInfo.value
            rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape).height = rootView.findViewById<ImageView>(R.id.iv_guild_faceShape).height
            rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape).width = rootView.findViewById<ImageView>(R.id.iv_guild_faceShape).width
            rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape).startButtonAnimation()
            rootView.findViewById<ImageView>(R.id.iv_guild_faceShape).visibility = View.GONE
        }

    }
}

/*
 * A Runnable that, for an active filter entry, marks the bean as first-state, stores it in the
 * fragment's filter map and starts the skin button animation. The animated skin view takes its
 * colour from the bean's tag, its text from the button info's label and its size from the skin
 * guide image, which is then hidden.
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

internal class SkinAnimTask(
        private val fragment: RecordFragment,
        private val faceAnimBean: ViewAnimationState,
        private val rootView: View,
        private val buttonInfo: ViewInfo
) : Runnable {
    override fun run() {
        if (fragment.mFilterData[faceAnimBean.key] != null && fragment.mFilterData[faceAnimBean.key]!!.active) {
            faceAnimBean.state = ViewAnimationState.STATE_FIRST
            faceAnimBean.firstView = rootView
            if (fragment.mFilterData.containsKey(faceAnimBean.key)) {
                fragment.mFilterData[faceAnimBean.key] = faceAnimBean
            }
            // Here the default-colour fallback runs before the view check, so the bean's tag is
            // filled in even when the method returns early.
            if (TextUtils.isEmpty(faceAnimBean.tag)) {
                faceAnimBean.tag = SystemUtils.getStringRes(R.string.cax_finder_default_color_string)
            }
            if (rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape) == null) {
                return
            }
            // parseColor throws IllegalArgumentException when the tag is not a valid colour string
            // such as #RRGGBB.
            rootView.findViewById<AnimImageView>(R.id.animImageView_skin).bg_color = Color.parseColor(faceAnimBean.tag)
            rootView.findViewById<AnimImageView>(R.id.animImageView_skin).buttonString = buttonInfo.label
            rootView.findViewById<AnimImageView>(R.id.animImageView_skin).height = rootView.findViewById<ImageView>(R.id.iv_guild_skin).height
            rootView.findViewById<AnimImageView>(R.id.animImageView_skin).width = rootView.findViewById<ImageView>(R.id.iv_guild_skin).width

            rootView.findViewById<AnimImageView>(R.id.animImageView_skin).startButtonAnimation()
            rootView.findViewById<ImageView>(R.id.iv_guild_skin).visibility = View.GONE
        }
    }
}

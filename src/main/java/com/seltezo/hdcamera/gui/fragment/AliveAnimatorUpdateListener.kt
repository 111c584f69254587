/*
 * On each animation frame, highlights the face that belongs to the fragment's current user with a
 * coloured bubble. It reads the face list from the FilterConfigHelper singleton and, only when
 * more than one face is present, looks for the entry whose userId matches currentUserId. That
 * entry's bubble is tinted with its finder colour, positioned through layoutFaceLabel using the
 * current-select width and height, and shown. With zero or one face the bubble is hidden.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.view.BubbleLayout
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

class AliveAnimatorUpdateListener(private val recordFragment: RecordFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        var faces = FilterConfigHelper.getInstance().getFaceParameters()
        val topMargin = recordFragment.surfaceTopMargin
        // When several faces are present but none matches the current user id, the bubble keeps
        // whatever visibility it already had.
        if (faces.isNotEmpty() && faces.size > 1) {
            faces.forEach { face ->
                if (face.userId == recordFragment.currentUserId) {
                    var color = face.finderColor
                    // An empty finder colour falls back to the default colour string resource
                    // before parsing.
                    if (TextUtils.isEmpty(color)) {
                        color = SystemUtils.getStringRes(R.string.cax_finder_default_color_string)
                    }
                    val view = recordFragment.view!!.findViewById<View>(R.id.fl_guild_current_select) as BubbleLayout
                    view?.setCustomBackGroundColor(Color.parseColor(color))
                    recordFragment.layoutFaceLabel(recordFragment.view!!.findViewById(R.id.fl_guild_current_select), face, topMargin, recordFragment.context!!.resources.getInteger(R.integer.current_select_width), recordFragment.context!!.resources.getInteger(R.integer.current_select_height))
                    recordFragment.view!!.findViewById<View>(R.id.fl_guild_current_select).visibility = View.VISIBLE
                }
            }
        } else {
            recordFragment.view!!.findViewById<View>(R.id.fl_guild_current_select).visibility = View.GONE
        }
    }

}

/*
 * Relays callbacks from the photo edit dialog back to the preview fragment. It shows, hides and
 * places a colored selection bubble, and passes filter index and strength to the image pipeline.
 * It also resumes the render surface and sets isShowing back to true on dismiss.
 */
package com.seltezo.hdcamera.gui.fragment

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.view.BubbleLayout

class PhotoEditListenerImpl(private val fragment: PhotoPreviewFragment) : PhotoEditListener {
    override fun hideSelectView() {
        fragment.mRootView!!.findViewById<View>(R.id.userSelectView).visibility = View.INVISIBLE
    }

    override fun showSelectView(color: String, i: Int, j: Int) {
        var color = color
        // An empty color string falls back to the default finder color resource before
        // Color.parseColor runs.
        if (color.isEmpty()) {
            color = SystemUtils.getResources2().getString(R.string.cax_finder_default_color_string)
        }
        val view = fragment.mRootView!!.findViewById<View>(R.id.userSelectView)
        view.visibility = View.VISIBLE
        val layout = view.findViewById<BubbleLayout>(R.id.bubbleLayout)
        layout.setCustomBackGroundColor(Color.parseColor(color))
        val width = layout.width
        val height = layout.height

        var params = layout.layoutParams as ConstraintLayout.LayoutParams
        var rotation = 0f
        // The bubble is placed from touch point (i, j) according to the first orientation. For
        // example, at 90 degrees with width 40 and height 20, the point (100, 200) gives left 80,
        // top 240 and rotation -90. Any degree other than 0, 90, 180 or 270 keeps the old margins
        // and a rotation of 0.
        if (fragment.mFirstOrientation.degree.toFloat() == 0f) {
            params.leftMargin = i
            params.topMargin = j
            rotation = fragment.mFirstOrientation.degree.toFloat()
        } else if (fragment.mFirstOrientation.degree.toFloat() == 90f) {
            rotation = fragment.mFirstOrientation.degree.toFloat() - 180
            params.leftMargin = i - width / 2
            params.topMargin = j + 2 * height
        } else if (fragment.mFirstOrientation.degree.toFloat() == 180f) {
            rotation = fragment.mFirstOrientation.degree.toFloat()
            params.leftMargin = i
            // At 180 degrees the top offset uses twice the width rather than the height.
            params.topMargin = j + 2 * width
        } else if (fragment.mFirstOrientation.degree.toFloat() == 270f) {
            rotation = fragment.mFirstOrientation.degree.toFloat() - 180
            params.leftMargin = i + width / 2
            params.topMargin = j + 2 * height
        }
        layout.layoutParams = params

        layout.rotation = rotation
    }

    override fun pauseCapture() {
        fragment.filterChooser!!.resumeRenderSurface()
    }

    override fun changeFilterValue(value: Float) {
        fragment.imagePipeline?.setLookupFilterValue(value)
    }

    override fun changeFilter(index: Int) {
        fragment.imagePipeline?.setLookupFilterIndex(index, false)
    }

    override fun dismiss() {
        fragment.isShowing = true
    }
}

/*
 * Updates one face bubble on each animation frame from the face detections held by
 * FilterConfigHelper, using only the detection whose user id matches the bubble's key. An empty
 * detection list hides the bubble. For the match it tints the icon background and fills the label
 * once while the text is still empty. It then positions the bubble through the fragment's
 * layoutFaceLabel, or makes it invisible when there is no usable position.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.animation.ViewAnimationState
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

class FaceBubbleUpdateListener(
        private val fragment: RecordFragment, private val bubbleView: View?,
        private val faceBean: ViewAnimationState
) :
        ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // Frames can still arrive after the fragment is removed, when requireView and context
        // would fail, so the update stops early.
        if (!fragment.isAdded || fragment.isDetached) {
            return
        }
        val faceList = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
        val width = fragment.mDisplayWidth
        if (faceList.isEmpty()) {
            bubbleView?.visibility = View.GONE
            return
        }
        for (detectParameter in faceList) {
            // A missing bubble, or one without the icon layout, ends the whole loop and not just
            // this face.
            if (bubbleView == null || bubbleView.findViewById<FrameLayout>(R.id.faceIconLayout) == null) {
                break
            }
            // only the face this bubble belongs to is handled
            if (detectParameter.userId != faceBean.key) {
                continue
            }
            // Reset first, and the position check below sets this frame's final visibility.
            bubbleView.visibility = View.GONE
            if (!detectParameter.finderColor.isNullOrEmpty()) {
                // Rounded background with 13 dp corners, tinted with the face's finder color.
                // Color.parseColor throws on a string it cannot read.
                val bgDrawable = GradientDrawable()
                bgDrawable.cornerRadius = (SystemUtils.dpToPx(13.0f)).toFloat()
                var iconColor = detectParameter.finderColor
                if (iconColor.isNullOrEmpty())
                    iconColor = SystemUtils.getStringRes(R.string.cax_finder_default_color_string)
                bgDrawable.setColor(Color.parseColor(iconColor))
                bubbleView.findViewById<View>(R.id.faceIconLayout).background = bgDrawable
            }
            var toUpdateView: TextView? = bubbleView
                .findViewById(R.id.tv_reconize_text)
            // Label priority is the animation state's own label, then the first-recognition text,
            // then the repeat-recognition text.
            if (TextUtils.isEmpty(toUpdateView!!.text)) {
                if (faceBean.info != null && !TextUtils.isEmpty(faceBean.info.label)) {
                    toUpdateView = bubbleView.findViewById(R.id.tv_reconize_text)
                    toUpdateView!!.text = faceBean.info.label
                } else if (detectParameter.isFirstDetect) {
                    toUpdateView = bubbleView.findViewById(R.id.tv_reconize_text)
                    toUpdateView!!.text = fragment.context!!.resources.getString(
                            R.string.first_recognize_info
                    )
                } else {
                    toUpdateView = bubbleView.findViewById(R.id.tv_reconize_text)
                    toUpdateView!!.text = fragment.context!!.resources.getString(
                            R.string.not_first_recognize_info
                    )
                }
            }
            // Zero or negative corner coordinates count as no usable position. For example,
            // topLeft (0, 40) leaves the bubble invisible.
            if (detectParameter.topLeft.x > 0
                    && detectParameter.topLeft.y > 0
            ) {
                // Positions the bubble from the display width and the face box size read from
                // integer resources.
                fragment.layoutFaceLabel(bubbleView, detectParameter, width,
                        fragment.context!!.resources.getInteger(R.integer.recognize_face_width),
                        fragment.context!!.resources.getInteger(R.integer.recognize_face_height))
                bubbleView.visibility = View.VISIBLE
                if (!faceList.isEmpty()) {
                    // Makes sure the shared bubble container is shown once any bubble has been
                    // placed.
                    if (fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility == View.GONE) {
                        fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                    }
                }
            } else {
                bubbleView.visibility = View.INVISIBLE
            }
        }
    }

}

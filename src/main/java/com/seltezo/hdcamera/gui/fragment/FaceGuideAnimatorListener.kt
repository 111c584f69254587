/*
 * Repositions a face guide label on every animation frame. It finds the completed face parameters
 * whose userId matches the guide's key and asks RecordFragment.layoutLabelItem to place guideView
 * using the fragment's surface top margin. If the face's top-left corner is not at positive
 * coordinates, it hides the guide instead.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.animation.ViewAnimationState
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

internal class FaceGuideAnimatorListener(private val recordFragment: RecordFragment, private val faceGuide: ViewAnimationState,
                                private val guideView: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().forEach { parameter ->
            if (parameter.userId == faceGuide.key) {
                val surfaceTopMargin = recordFragment.surfaceTopMargin
                // Both coordinates must be above zero; a topLeft such as (0, 120) hides the guide.
                if (parameter.topLeft.x > 0 && parameter.topLeft.y > 0) {
                    val labelView = guideView.findViewById<LinearLayout>(R.id.ll_guild_faceShape)
                    // Layout runs only if guideView contains the ll_guild_faceShape child.
                    labelView?.let {
                        recordFragment.layoutLabelItem(parameter, guideView, surfaceTopMargin)

                    }

                } else {
                    guideView.visibility = View.GONE
                }

            }
        }

    }
}

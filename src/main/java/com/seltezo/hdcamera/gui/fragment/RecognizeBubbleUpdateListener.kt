/*
 * Keeps one recognition bubble per detected face in fl_container on every animation frame. It
 * reads the faces from the FilterConfigHelper singleton and adds or removes child views until
 * their count matches. For each face it then takes the child at the same index, tints its icon
 * with the face's finder colour, fills in a label once, and positions it with layoutFaceLabel.
 * With no faces, the container is emptied and hidden.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

internal class RecognizeBubbleUpdateListener(private val recordFragment: RecordFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // Returns early so that none of the view lookups below run once the fragment has left its
        // host.
        if (!recordFragment.isAdded || recordFragment.isDetached) {
            return
        }
        val face = FilterConfigHelper.getInstance().getFaceParameters()
        val currentTime = System.currentTimeMillis()
        val faceViewCount = face.size
        val topMargin = recordFragment.surfaceTopMargin
        if (face.isNotEmpty()) {
            // keep one bubble view per detected face
            while (recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount != faceViewCount) {
                // Inflating with the container as root attaches one new bubble per pass, and
                // surplus bubbles are removed from the end. For example, with 3 children and 1
                // face, two passes drop children 2 and 1.
                if (recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount < faceViewCount) {
                    LayoutInflater.from(recordFragment.context).inflate(R.layout.cax_guild_recognize_first_face, recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container))
                } else if (recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount > faceViewCount) {
                    recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).removeViewAt(recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount - 1)
                }
            }

            face.forEach { faceResult ->
                val indexNum = face.toList().indexOf(faceResult)
                val childAt = recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).getChildAt(indexNum)
                // Each bubble starts hidden and becomes visible only when its face has a finder
                // colour; the position checks below can hide it again.
                childAt.visibility = View.GONE
                if (!TextUtils.isEmpty(faceResult.finderColor)) {
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.cornerRadius = SystemUtils.dpToPx(13F).toFloat()
                    var color = faceResult.finderColor
                    if (TextUtils.isEmpty(color)) {
                        color = SystemUtils.getStringRes(R.string.cax_finder_default_color_string)
                    }
                    gradientDrawable.setColor(Color.parseColor(color))
                    childAt.findViewById<FrameLayout>(R.id.faceIconLayout).background = gradientDrawable
                    childAt.visibility = View.VISIBLE
                }
                // The label is written only while the text view is empty, so a reused bubble keeps
                // its first label.
                if (TextUtils.isEmpty(childAt.findViewById<TextView>(R.id.tv_reconize_text).text)) {
                    // A non-positive gender is replaced by 1 and a non-positive age by 25, both on
                    // the face object itself, before formatting.
                    if (faceResult.gender <= 0) faceResult.gender = 1
                    if (faceResult.age <= 0) faceResult.age = 25
                    val string = AgeGenderUtils.formatAgeGender(faceResult.age, faceResult.gender)
                    // When the formatter returns the literal text "null", a fixed first-detection
                    // or repeat-detection message is shown instead.
                    if (TextUtils.equals("null", string)) {
                        if (faceResult.isFirstDetect) {
                            childAt.findViewById<TextView>(R.id.tv_reconize_text).text = recordFragment.context!!.resources.getString(R.string.first_recognize_info)
                        } else {
                            childAt.findViewById<TextView>(R.id.tv_reconize_text).text = recordFragment.context!!.resources.getString(R.string.not_first_recognize_info)
                        }
                    } else {
                        childAt.findViewById<TextView>(R.id.tv_reconize_text).text = string
                    }
                }

                // A face whose top-left corner is not strictly positive on both axes becomes
                // INVISIBLE, which keeps its slot, rather than GONE.
                if (faceResult.topLeft.x > 0 && faceResult.topLeft.y > 0) {
                    // Labels are placed only within 3000 ms of the face's createTime. A face
                    // created 2500 ms ago is placed; one created 3200 ms ago is hidden.
                    if (currentTime - faceResult.createTime < 3000) {
                        recordFragment.layoutFaceLabel(childAt, faceResult, topMargin, recordFragment.context!!.resources.getInteger(R.integer.recognize_face_width), recordFragment.context!!.resources.getInteger(R.integer.recognize_face_height))
                        if (!face.isEmpty() && recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility == View.GONE) {
                            recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                        }
                    } else {
                        childAt.visibility = View.GONE
                    }
                } else {
                    childAt.visibility = View.INVISIBLE
                }

            }
        } else if (recordFragment.view?.findViewById<FrameLayout>(R.id.fl_container) != null) {
            if (recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount > 0) {
                recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
            }
            recordFragment.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
        }
    }
}

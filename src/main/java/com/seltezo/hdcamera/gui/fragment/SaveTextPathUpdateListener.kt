/*
 * Moves the save label along a path on each animation frame. The animator's Float value is used as
 * a distance along the measured path, and the point at that distance becomes the label's x and y.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.graphics.PathMeasure
import android.widget.TextView
import com.seltezo.hdcamera.R

internal class SaveTextPathUpdateListener(private val fragment: BeautyFragment, private val measure: PathMeasure, private val positions: FloatArray) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        val animatedValue = valueAnimator?.animatedValue
        val evaluatedValue = animatedValue as Float
        // getPosTan writes the point's x and y into positions[0] and positions[1], so the array
        // needs at least two entries; passing null skips the tangent, and distances outside zero
        // to the path length are clamped.
        measure.getPosTan(evaluatedValue as Float, positions, null)
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).x = positions[0] as Float
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).y = positions[1] as Float
    }
}

/*
 * Finishes the capture animation. When the animation ends, it detaches the listeners from both
 * value animators and from the set. It then hides the capture card and resets its size and top
 * margin from the fragment's surface height. Finally it shows the album card with the captured
 * thumbnail, rotated to match the device orientation read from the fragment.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.support.v7.widget.CardView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.util.ImageUtils
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.ResumeTracker
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.OnOrientationChangedListener

class CaptureEndAnimationListener(private val fragment: RecordFragment,
                                  private val animator: ValueAnimator,
                                  private val secondAnimator: ValueAnimator,
                                  private val animatorSet: AnimatorSet,
                                  private val thumbnail: Bitmap) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {

        // Removes every start and end listener from all three animators, this one included, so a
        // later run of them does not repeat this teardown; update listeners are not affected by
        // removeAllListeners.
        animator.removeAllListeners()
        secondAnimator.removeAllListeners()
        animatorSet.removeAllListeners()

        //恢复拍摄按钮布局
        (fragment.findCachedViewById(R.id.captureLayout) as CardView).visibility = View.GONE
        // The card's layout is reset while it is GONE, so the next capture starts from the height
        // and top margin derived from the current surface height and at full screen width.
        val captureParams = (fragment.findCachedViewById(R.id.captureLayout) as CardView).layoutParams as FrameLayout.LayoutParams
        captureParams.height = ResumeTracker.getCaptureHeight(fragment.getSurfaceHeight())
        captureParams.width = SystemUtils.getScreenWidth()
        captureParams.topMargin = ResumeTracker.getCaptureTopMargin(fragment.getSurfaceHeight())
        (fragment.findCachedViewById(R.id.captureLayout) as CardView).layoutParams = captureParams

        //显示最新照片
        (fragment.findCachedViewById(R.id.cardView) as CardView).visibility = View.VISIBLE
        (fragment.findCachedViewById(R.id.iv_top_album_img) as ImageView).visibility = View.GONE
        // Stays 0 (no rotation) for any orientation other than CLOCK_9, which gives -90, and
        // CLOCK_3, which gives 90.
        var rotateAngle = 0

        val orientation = fragment.getOrientation()

        when(orientation){
            OnOrientationChangedListener.CameraOrientation.CLOCK_9 ->{
                rotateAngle = -90

            }
            OnOrientationChangedListener.CameraOrientation.CLOCK_3 ->{
                rotateAngle = 90

            }
            else -> {}
        }

        // context!! throws if the fragment has no context when the animation ends; the rotated
        // bitmap goes to the thumbnail view with 2dp converted to pixels.
        ImageLoader.display(fragment.context!!, ImageUtils.rotaingImageView(rotateAngle,thumbnail), fragment.findCachedViewById(R.id.iv_top_album_iv_thumbnail) as ImageView, SystemUtils.dpToPx(2F))

       }
}

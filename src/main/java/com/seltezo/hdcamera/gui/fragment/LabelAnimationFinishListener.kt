/*
 * Runs when a label button's animation ends and asks the fragment to finish the label animation,
 * but only if the label's entry in the fragment's filter data still exists and is active.
 */
package com.seltezo.hdcamera.gui.fragment

import com.seltezo.hdcamera.foundation.gui.view.AnimImageView

/**
 * 功能描述:label按钮动画结束的监听
 */
class LabelAnimationFinishListener internal constructor(private val owner: LabelAnimationRunnable) : AnimImageView.AnimationButtonListener {


    //按钮动画结束后，若该label仍处于激活状态则结束label动画
    override fun animationFinish() {

        // The entry is looked up by the key of the label this listener's runnable was built for.
        if(owner.fragment.getFilterData()[owner.labelInfo.key]   != null){
            val animationInfo = owner.fragment.getFilterData()[owner.labelInfo.key]!!
            if (animationInfo.active) {
                owner.fragment.finishLabelAnimation(owner.labelInfo)
            }
        }

    }


}

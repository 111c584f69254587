/*
 * Copies each value of the adapter's fade animator onto the alpha of the name text in the
 * adapter's currentHolder. Because the holder is looked up on every frame, the fade follows
 * whichever holder was set most recently.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.animation.ValueAnimator
import kotlinx.android.synthetic.main.filter_recycler_view_layout.view.*

class FilterAnimatorUpdateListener : ValueAnimator.AnimatorUpdateListener {

    private var filterAdapter: FilterAdapter?=null

    constructor(filterAdapter: FilterAdapter):super(){
        this.filterAdapter=filterAdapter
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if(filterAdapter!!.currentHolder!=null){
            var filterNameTv=filterAdapter!!.currentHolder!!.itemView?.filterNameTv
            if(filterNameTv!=null) {
                // The cast holds because the animator is built with ofFloat.
                filterNameTv.alpha = animation?.animatedValue as Float
            }
        }

    }
}

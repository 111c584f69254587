/*
 * Shows or hides the current-selection guide in response to ShowCurrentSelectEvent on the main
 * thread. A show event always updates the displayed selection, but it starts the animation only
 * when the guide is not already showing, so repeated events do not restart it. Any other event,
 * including null, ends the guide animation and hides the guide view.
 */
package com.seltezo.hdcamera.gui.fragment

import android.animation.ValueAnimator
import android.view.View
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.dispatch.event.ShowCurrentSelectSubscriber
import com.seltezo.hdcamera.event.ShowCurrentSelectEvent

class ShowCurrentSelectHandler(private val fragment: RecordFragment) : ShowCurrentSelectSubscriber() {
    override fun onEventMainThread(event: ShowCurrentSelectEvent?) {
        if (event != null && event.isShow()) {
            fragment.showCurrentSelect(event.getCurrentSelect())
            if (!fragment.isShowingCurrentSelect()) {
                fragment.setCurrentSelectVisible(true)
                fragment.setGuideShown(true)
                fragment.startCurrentSelectAnim()
            }
        } else {
            // stop the running guide animation before hiding the guide
            if (fragment.currentSelectAnimator != null) {
                fragment.currentSelectAnimator!!.repeatMode = ValueAnimator.RESTART
                fragment.currentSelectAnimator!!.end()
                fragment.requireView().findViewById<View>(R.id.fl_guild_current_select).clearAnimation()
            }


            // The flag is cleared whether or not an animator was running.
            fragment.setCurrentSelectVisible(false)
            if (fragment.requireView().findViewById<View>(R.id.fl_guild_current_select).visibility == View.VISIBLE) {
                fragment.requireView().findViewById<View>(R.id.fl_guild_current_select).visibility = View.GONE
            }
        }
    }
}

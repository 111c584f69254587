package com.seltezo.hdcamera.gui.fragment

/**
 * Shows the fragment's bottom layout after PreparedReplayListener's delay.
 */
internal class PreparedReplayRunnable(val owner : PreparedReplayListener) : Runnable{
    override fun run() {
        owner.fragment.showBottomLayout(true)
    }
}

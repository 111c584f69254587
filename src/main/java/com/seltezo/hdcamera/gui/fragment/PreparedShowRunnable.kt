package com.seltezo.hdcamera.gui.fragment

/**
 * Shows the fragment's bottom layout once PreparedShowListener's delay ends.
 */
internal class PreparedShowRunnable(private val owner : PreparedShowListener) : Runnable{
    override fun run() {
        owner.fragment.showBottomLayout(true)
    }
}

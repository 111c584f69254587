/*
 * Click handler that pauses the fragment's player if it is playing and starts it otherwise.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class PlayPauseClickListener(val fragment: VideoPreviewFragment) : View.OnClickListener{
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // When the fragment has no player, the click does nothing.
        val player = fragment.player ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            player.start()
        }
    }
}

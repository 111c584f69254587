/*
 * Starts playback once the player is prepared, then posts a runnable on the root view that shows
 * the bottom layout 500 ms later.
 */
package com.seltezo.hdcamera.gui.fragment

import tv.danmaku.ijk.media.momoplayer.IMediaPlayer

internal class PreparedReplayListener(val fragment: VideoPreviewFragment) : IMediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: IMediaPlayer?) {
        mp?.start()
        fragment.rootView!!.postDelayed(PreparedReplayRunnable(this), 500)
    }

}

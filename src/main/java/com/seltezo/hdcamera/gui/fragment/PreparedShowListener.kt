/*
 * Starts playback once the player is prepared, and posts a runnable on the root view that shows
 * the bottom layout 500 ms later.
 */
package com.seltezo.hdcamera.gui.fragment

import tv.danmaku.ijk.media.momoplayer.IMediaPlayer

internal class PreparedShowListener(val fragment : VideoPreviewFragment) : IMediaPlayer.OnPreparedListener{

    override fun onPrepared(mp: IMediaPlayer?) {
        mp?.start()
        fragment.rootView!!.postDelayed(PreparedShowRunnable(this), 500)
    }
}

/*
 * Makes the player loop by seeking to the start and playing again whenever playback completes.
 */
package com.seltezo.hdcamera.gui.fragment

import tv.danmaku.ijk.media.momoplayer.IMediaPlayer

internal object LoopCompletionListener : IMediaPlayer.OnCompletionListener{
    override fun onCompletion(mp: IMediaPlayer?) {
        mp!!.seekTo(0)
        mp.start()
    }
}

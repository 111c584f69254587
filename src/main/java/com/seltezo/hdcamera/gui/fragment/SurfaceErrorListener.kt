package com.seltezo.hdcamera.gui.fragment

import com.talvetra.mdlog.MDLog
import tv.danmaku.ijk.media.momoplayer.IMediaPlayer

// A playback error on the surface holder: logs it and closes the preview
internal class SurfaceErrorListener(private val fragment: VideoPreviewFragment) : IMediaPlayer.OnErrorListener {
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        MDLog.e("VideoPreview", "play error $what $extra")
        fragment.dismiss()
        return true
    }
}

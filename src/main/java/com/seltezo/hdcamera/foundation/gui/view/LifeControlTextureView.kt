package com.seltezo.hdcamera.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnPause
import com.seltezo.hdcamera.foundation.frame.lifecontrol.OnResume

/**
 * Holds a TextureView that lives from resume to pause of the screen that marks this view
 * @LifeController: a paused screen drops its texture view, a resumed one gets a fresh one with
 * the same surface listener.
 */
class LifeControlTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isRemoving = false
    private var textureView: TextureView? = null
    private var listener: TextureView.SurfaceTextureListener? = null

    init {
        addTextureView()
    }

    fun setSurfaceTexture(listener: TextureView.SurfaceTextureListener) {
        this.listener = listener
        textureView?.surfaceTextureListener = listener
    }

    @OnResume
    fun onResume() {
        if (textureView == null) addTextureView()
    }

    // The old view leaves on the next frame; isRemoving is true until then.
    @OnPause
    fun onPause() {
        val old = textureView
        textureView = null
        isRemoving = true
        post(if (old != null) RemoveViewRunnable(this, old) else ResetStateRunnable(this))
    }

    private fun addTextureView() {
        val view = TextureView(context)
        view.surfaceTextureListener = listener
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        textureView = view
    }
}

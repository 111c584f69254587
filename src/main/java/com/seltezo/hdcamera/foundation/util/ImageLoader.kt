package com.seltezo.hdcamera.foundation.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltezo.hdcamera.GlideFacade

/** Shows a picture (a URL, a file path or a Bitmap) in an ImageView through Glide. */
object ImageLoader {

    @JvmStatic
    fun display(context: Context, model: Any?, view: ImageView) {
        GlideFacade.getGlide(context).load(model).into(view)
    }

    /** With corners rounded by radius pixels. */
    @JvmStatic
    fun display(context: Context, model: Any?, view: ImageView, radius: Int) {
        GlideFacade.getGlide(context).load(model)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(Math.max(1, radius)))).into(view)
    }

    /** Cut to a circle, as avatars are shown. */
    @JvmStatic
    fun displayImage(context: Context, model: Any?, view: ImageView) {
        GlideFacade.getGlide(context).load(model)
            .apply(RequestOptions.bitmapTransform(CircleTransformation(context))).into(view)
    }
}

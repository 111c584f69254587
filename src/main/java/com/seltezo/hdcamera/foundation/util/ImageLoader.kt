package com.seltezo.hdcamera.foundation.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.seltezo.hdcamera.GlideFacade

/** Shows a picture (a URL, a file path or a Bitmap) in an ImageView, or above a TextView's text, through Glide. */
object ImageLoader {

    @JvmStatic
    fun display(context: Context, model: Any?, view: ImageView) {
        GlideFacade.getGlide(context).load(model).into(view)
    }

    /** Above a TextView's text, in the place and size of the drawable there. */
    @JvmStatic
    fun display(context: Context, model: Any?, view: TextView) {
        GlideFacade.getGlide(context).load(model).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.bounds = view.compoundDrawables[1].bounds
                view.setCompoundDrawables(null, resource, null, null)
            }
        })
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

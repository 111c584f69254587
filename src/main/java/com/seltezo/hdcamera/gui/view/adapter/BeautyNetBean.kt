/*
 * Holds a beauty style entry with the same fields as the filter bean, plus an optional drawable, a
 * none_type and a styleName.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.graphics.drawable.Drawable

class BeautyNetBean(
    var drawable: Drawable?,
    var url: String,
    var name: String,
    var color: Int,
    var value: Float,
    var id: String,
    var version: Int,
    var valueType: String,
    var styleType: String,
    var overlayColor: Int,
    var none_type: String,
    var styleName: String
) : BeautyBaseBean() {
}

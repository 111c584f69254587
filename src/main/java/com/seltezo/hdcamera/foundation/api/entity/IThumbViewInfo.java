/*
 * Describes a parcelable item by a URL string and a bounding Rect.
 */
package com.seltezo.hdcamera.foundation.api.entity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();
}

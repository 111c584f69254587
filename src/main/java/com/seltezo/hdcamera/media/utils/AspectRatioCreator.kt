package com.seltezo.hdcamera.media.utils

import android.os.Parcel
import android.os.Parcelable

// Reads an AspectRatio back in the order writeToParcel wrote it: x, then y.
class AspectRatioCreator : Parcelable.Creator<AspectRatio> {
    override fun createFromParcel(source: Parcel): AspectRatio = AspectRatio.of(source.readInt(), source.readInt())

    override fun newArray(size: Int): Array<AspectRatio?> = arrayOfNulls(size)
}

package com.seltezo.hdcamera.foundation.api.beans;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.seltezo.hdcamera.foundation.api.entity.IThumbViewInfo;

/**
 * One album picture as the image browser receives it: its path and the bounds of its thumbnail.
 */
public class UserViewInfo implements IThumbViewInfo {

    private final String url;
    private Rect bounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    protected UserViewInfo(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel in) {
            return new UserViewInfo(in);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}

package com.seltezo.hdcamera.foundation.api.util;

import android.graphics.BitmapFactory;

public class ImageUtils2 {

    /**
     * Reads the size and MIME type of the image at path without decoding its pixels; outWidth is
     * -1 when the file is not an image.
     */
    public static BitmapFactory.Options processImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}

// Stand-in for the camera core SDK's ImageUtils: decodes a picture file into a frame of RGBA bytes.
package com.core.glcore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.glcore.cv.MMFrameInfo;

import java.nio.ByteBuffer;

public class ImageUtils {
    /** RGBA_8888, as the frame's format. */
    public static final int FORMAT_RGBA = 1;

    public static boolean decodeMMCVImage(MMFrameInfo frame, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        byte[] data = read(path);
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return false;
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer rgba = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(rgba);
        frame.setFormat(FORMAT_RGBA);
        frame.setWidth(bitmap.getWidth());
        frame.setHeight(bitmap.getHeight());
        frame.setDataPtr(rgba.array());
        frame.setDataLen(rgba.capacity());
        frame.setStep_(bitmap.getRowBytes());
        return true;
    }

    private static byte[] read(String path) {
        try {
            return path == null ? null : java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }
}

// Stand-in for the camera core SDK's ImageUtils: decodes a picture file into a frame of RGBA bytes.
package com.core.glcore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.glcore.cv.MMFrameInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

public class ImageUtils {
    /** RGBA_8888, as the frame's format. */
    public static final int FORMAT_RGBA = 1;

    public static boolean decodeMMCVImage(MMFrameInfo frame, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        byte[] data;
        try {
            data = path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            data = null;
        }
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
}

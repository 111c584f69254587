// Stand-in for the camera core SDK's BitmapPrivateProtocolUtil: writes a bitmap to a file (PNG for .png, else JPEG).
package com.core.glcore.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapPrivateProtocolUtil {
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

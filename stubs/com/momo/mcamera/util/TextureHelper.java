// Stand-in for the camera SDK's TextureHelper: uploads frame data (RGBA, RGB or luminance by its length) into GL textures.
package com.momo.mcamera.util;

import android.opengl.GLES20;
import com.core.glcore.cv.MMFrameInfo;
import java.nio.ByteBuffer;

public class TextureHelper {
    private static int newTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture[0];
    }

    private static void upload(int texture, byte[] data, int width, int height, int format) {
        if (data == null) return;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data));
    }

    private static int formatOf(byte[] data, int width, int height) {
        long pixels = (long) width * height;
        if (data != null && data.length >= pixels * 4) return GLES20.GL_RGBA;
        if (data != null && data.length >= pixels * 3) return GLES20.GL_RGB;
        return GLES20.GL_LUMINANCE;
    }

    public static int bitmapToTexture(MMFrameInfo info) {
        int texture = newTexture();
        loadDataToTexture(texture, info);
        return texture;
    }

    /** Refills the texture with the frame; returns the same texture. */
    public static int loadDataToTexture(int texture, MMFrameInfo info) {
        byte[] data = info.getDataPtr();
        upload(texture, data, info.getWidth(), info.getHeight(), formatOf(data, info.getWidth(), info.getHeight()));
        return texture;
    }

    public static int byteToLuminanceTexture(byte[] data, int width, int height) {
        int texture = newTexture();
        upload(texture, data, width, height, GLES20.GL_LUMINANCE);
        return texture;
    }

    public static void byteToLuminanceTextureBytextureId(int texture, byte[] data, int width, int height) {
        upload(texture, data, width, height, GLES20.GL_LUMINANCE);
    }
}

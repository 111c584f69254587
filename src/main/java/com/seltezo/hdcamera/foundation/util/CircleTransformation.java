/*
 * Glide bitmap transformation that turns any loaded image into a circular bitmap. transform
 * delegates to createCircleBitmap, which takes the centered square of the source and paints it
 * into a circle with a shader; it reuses a bitmap from Glide's pool when one is available.
 */
package com.seltezo.hdcamera.foundation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransformation extends BitmapTransformation {
    public CircleTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return this.createCircleBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    // Crops the centered square of the source and draws it as a circle
    private Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
        // The square side is the shorter edge. For a 200×100 source, size is 100, left is 50 and
        // top is 0, so the middle 100×100 region is kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        // The output is always ARGB_8888, so the area outside the circle can be transparent; a new
        // bitmap is created only when the pool has none of this size.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader is shifted by (-left, -top) so that the centered square's corner lines up
        // with the canvas origin; in the 200×100 example, source pixel (50, 0) is drawn at (0, 0).
        // CLAMP does not matter because the circle never goes past the square.
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate((float)(-left), (float)(-top));
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Center and radius are both half the side, so the circle exactly fills the square output,
        // and anti-aliasing smooths its edge.
        float radius = (float)size / 2.0F;
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }
}

// Stand-in for the filter graph's crop: draws the given part of its input (bounds as fractions of the frame, top down).
package project.android.imageprocessing.filter.processing;

import android.graphics.Bitmap;
import project.android.imageprocessing.b.a_2;

public class CropFilter extends a_2 {
    private final float left, top, right, bottom;

    public CropFilter(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        for (int r = 0; r < textureVertices.length; r++) {
            float[] c = new float[8];
            textureVertices[r].get(c).position(0);
            for (int k = 0; k < 8; k += 2) {
                c[k] = c[k] < 0.5f ? left : right;
                c[k + 1] = c[k + 1] < 0.5f ? 1f - bottom : 1f - top;
            }
            textureVertices[r] = floats(c);
        }
    }

    @Override
    protected void passImage(Bitmap image) {
        if (image != null && !image.isRecycled()) {
            int x = Math.round(image.getWidth() * left), y = Math.round(image.getHeight() * top);
            int w = Math.max(1, Math.round(image.getWidth() * right) - x), h = Math.max(1, Math.round(image.getHeight() * bottom) - y);
            image = Bitmap.createBitmap(image, x, y, Math.min(w, image.getWidth() - x), Math.min(h, image.getHeight() - y));
        }
        super.passImage(image);
    }
}

// Stand-in for the camera core SDK's CameraUtil: fits the camera preview size, turned by the camera rotation, to a view.
package com.core.glcore.util;

import com.core.glcore.config.Size;

public class CameraUtil {
    public static Size reScaleSize(Size preview, Size view, int rotation) {
        return rescalAspectRatio(preview, rotation, view, false);
    }

    public static Size rescalAspectRatio(Size preview, int rotation, Size view) {
        return rescalAspectRatio(preview, rotation, view, false);
    }

    /** Scales the turned preview to cover the view, or with fitInside to lie within it, keeping its aspect ratio. */
    public static Size rescalAspectRatio(Size preview, int rotation, Size view, boolean fitInside) {
        boolean turned = rotation % 180 != 0;
        float w = turned ? preview.getHeight() : preview.getWidth();
        float h = turned ? preview.getWidth() : preview.getHeight();
        if (w <= 0 || h <= 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return new Size((int) w, (int) h);
        }
        float sx = view.getWidth() / w, sy = view.getHeight() / h;
        float scale = fitInside ? Math.min(sx, sy) : Math.max(sx, sy);
        return new Size(Math.round(w * scale), Math.round(h * scale));
    }
}

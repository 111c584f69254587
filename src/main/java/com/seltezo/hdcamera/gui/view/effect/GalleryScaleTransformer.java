/*
 * Scales each gallery item about its center by how far its fraction is from 0, and shifts it
 * sideways by 15 dp per unit of fraction.
 */
package com.seltezo.hdcamera.gui.view.effect;

import android.view.View;

import com.seltezo.hdcamera.config.AppConfig;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

public class GalleryScaleTransformer implements GalleryLayoutManager.OnItemClickListener {

    // item之间的间距
    private int itemSpacing = SystemUtils.dpToPx(15.0F);

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);

        float scale;
        if (AppConfig.Holder.instance.getConfig().getMode() == 0) {
            // A fraction of 0 gives 1.7777778 in mode 0 and 1.1777778 otherwise, and both reach
            // 1.0 at a fraction of ±1; for example, 0.5 in mode 0 gives 1.3888889.
            scale = 1.7777778F - Math.abs(fraction) * 0.7777778F;
        } else {
            scale = 1.1777778F - Math.abs(fraction) * 0.17777778F;
        }
        item.setScaleX(scale);
        item.setScaleY(scale);

        item.setTranslationX(itemSpacing * fraction);
    }
}

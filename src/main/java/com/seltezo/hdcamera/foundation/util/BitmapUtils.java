/*
 * Bitmap helpers that render a RecyclerView's items into one wide strip, cut bitmaps into left,
 * right or half pieces, and copy raw pixel bytes. The strip builder renders each item off-screen
 * and then paints the cached renders side by side. The crop and split methods may recycle their
 * source, so callers must not draw the source again after such a call.
 */
package com.seltezo.hdcamera.foundation.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * 将 RecyclerView 的全部条目横向拼接成一张位图，条目之间间隔 15dp
     *
     * @param mRecyclerView
     * @return 没有 adapter 时返回 null
     */
    public static Bitmap captureRecyclerView(RecyclerView mRecyclerView) {
        Bitmap bigBitmap = null;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            int size = adapter.getItemCount();
            Paint paint = new Paint();
            int iHeight = 0;
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            // An index missing from this cache, because its drawing cache was null or it was
            // evicted, is skipped in the drawing loop below.
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // Each item gets a fresh holder that is bound, measured with unspecified width and
                // exactly the RecyclerView's height, and then laid out so its drawing cache can be
                // built. Because the list's on-screen children are not used, items scrolled out of
                // view are rendered too.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(mRecyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(mRecyclerView.getHeight(), View.MeasureSpec.EXACTLY));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                holder.itemView.getMeasuredHeight();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                    // iHeight accumulates total width, including a 15dp gap after every cached item,
                    // even the last. If 15dp is 45px, three 100px items give 3 * (100 + 45) = 435.
                    iHeight += holder.itemView.getMeasuredWidth() + SystemUtils.dpToPx(15.0F);
                }
            }
            // With no items, or none that produced a drawing cache, the width is 0 and
            // Bitmap.createBitmap throws IllegalArgumentException.
            bigBitmap = Bitmap.createBitmap(iHeight, mRecyclerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lastBackground = mRecyclerView.getBackground();
            // Only a plain color background is copied; any other drawable leaves the strip
            // transparent behind the items.
            if (lastBackground instanceof ColorDrawable) {
                ColorDrawable lastColorDrawable = (ColorDrawable) lastBackground;
                int lastColor = lastColorDrawable.getColor();
                bigCanvas.drawColor(lastColor);
            }

            int iHeightt = 0;
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                if (bitmap == null) {
                    continue;
                }
                // The x offset advances by the same width-plus-gap step as the sizing loop, so
                // items land from left to right in adapter order.
                bigCanvas.drawBitmap(bitmap, iHeightt, 0f, paint);
                bitmap.getHeight();
                iHeightt += (bitmap.getWidth() + SystemUtils.dpToPx(15.0F));
                bitmap.recycle();
            }

        }
        return bigBitmap;
    }

    /**
     * 将Bitmap从中分割成两份位图，返回值位图数组，index=0的是左边的位图，index=1的是右边的图
     *
     * @param bitmap
     */
    public static Bitmap[] splitBitmapInHalf(Bitmap bitmap) {
        Bitmap bitmaps[] = new Bitmap[2];
        // With an odd width both halves take width / 2 columns, so the last column is dropped: a
        // 101-pixel bitmap gives two 50-pixel halves starting at x 0 and x 50.
        bitmaps[0] = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        bitmaps[1] = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        // The source is recycled unless createBitmap handed it back as one of the halves.
        if (bitmap != null && !bitmap.equals(bitmaps[0]) && !bitmap.equals(bitmaps[1])) {
            bitmap.recycle();
        }
        return bitmaps;
    }

    /**
     * 从左边裁出宽为 cbitwidth 的部分，recycle 为 true 时回收原图
     *
     * @param bitmap
     * @param cbitwidth
     */
    public static Bitmap cropLeft(Bitmap bitmap, int cbitwidth, boolean recycle) {
        Bitmap leftBitmap = null;
        leftBitmap = Bitmap.createBitmap(bitmap, 0, 0, cbitwidth, bitmap.getHeight());
        // Recycling is skipped when createBitmap returned the source itself, which it can do when
        // the crop covers the whole bitmap.
        if (recycle && bitmap != null && !bitmap.equals(leftBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return leftBitmap;
    }

    /**
     * 从右边裁出宽为 cbitwidth 的部分，recycle 为 true 时回收原图
     *
     * @param bitmap
     * @return: Bitmap
     */
    public static Bitmap cropRight(Bitmap bitmap, int cbitwidth, boolean recycle) {
        // The crop starts at width minus cbitwidth: from a 200-pixel-wide bitmap, cbitwidth 60
        // gives columns 140 to 199.
        Bitmap rightBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() - cbitwidth, 0, cbitwidth, bitmap.getHeight());
        if (recycle && bitmap != null && !bitmap.equals(rightBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rightBitmap;
    }

    /**
     * 获取这个bitmap的像素数据字节数组
     *
     * @param bitmap
     * @return: byte[]
     */
    public static byte[] getPixelBytes(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("this bitmap is null");
        }
        try {
            // The buffer holds every row including any padding; a 100x50 ARGB_8888 bitmap has 400
            // row bytes, giving 20000 bytes. Any failure while copying returns null, while a null
            // bitmap throws.
            ByteBuffer pixelData = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(pixelData);
            byte[] pixelDataArray = pixelData.array();
            return pixelDataArray;
        } catch (Exception e) {
            return null;
        }
    }

}

/*
 * Pager adapter that shows one page per URL: a URL ending in ".jpg" becomes a zoomable PhotoView
 * loaded by Glide, and any other becomes a FrameLayout holding a SurfaceView under a PhotoView
 * preview. A single MediaPlayer, created once in the constructor, is shared by all pages. When a
 * video page becomes the primary item, its preview is hidden and the player is reset, pointed at
 * that page's surface and URL, and prepared asynchronously, with MediaPreparedListener starting
 * playback. Clicking either kind of page finishes the hosting activity.
 */
package com.seltezo.hdcamera.gui.view.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片适配器
 */

public class PreviewPagerAdapter extends PagerAdapter{

    private List<String> urls;

    private List<PhotoView> photoViews;

    Context context;

    /**
     * Index of the page the player was last set up for; -1 means none, so the next setPrimaryItem
     * call always reloads.
     */
    private int currentPosition = -1;

    private OnPageActionListener listener;

    public MediaPlayer mediaPlayer;

    public void setUrls(List<String> data) {
        this.urls = data;
        // Resetting here lets the new list's video load even if the pager keeps the same index.
        currentPosition = -1;
        notifyDataSetChanged();
    }

    public PreviewPagerAdapter(Context context, List<String> data) {
        photoViews = new ArrayList<>(4);
        this.context = context;
        this.urls = data;
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
            mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
            mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly for the same page, so work happens only when the index
        // changes.
        if (currentPosition != position) {
            currentPosition = position;
            if (object instanceof FrameLayout) {
                FrameLayout itemView = (FrameLayout) object;

                View childAt = itemView.getChildAt(0);
                PhotoView imageView;
                SurfaceView surface;
                // Accepts the surface and preview in either child order; instantiateItem adds the
                // surface first.
                if (childAt instanceof PhotoView) {

                    imageView = (PhotoView) childAt;
                    surface = (SurfaceView) itemView.getChildAt(1);

                } else {

                    imageView = (PhotoView) itemView.getChildAt(1);
                    surface = (SurfaceView) childAt;
                }

                imageView.setVisibility(View.GONE);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                SurfaceHolder holder = surface.getHolder();
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // reset returns the player to its idle state, which setDataSource requires
                    // after any earlier source.
                    mediaPlayer.reset();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setDisplay(holder);
                    try {
                        mediaPlayer.setDataSource(urls.get(position));
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A picture page became primary, so any video from the previous page is stopped.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        }

    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, as instantiateItem returns the view it added.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The container is expected to be a ViewPager; both branches just remove the page view.
        if (object instanceof PhotoView) {
            ((ViewPager) container).removeView((PhotoView) object);
        } else {
            ((ViewPager) container).removeView((FrameLayout) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String iconUrl = urls.get(position);
        if (iconUrl.endsWith(".jpg")) {

            PhotoView iv = new PhotoView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);// 缩放模式
            Glide.with(context).load(iconUrl).into(iv);// 通过Glide框架加载图片

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);

            container.addView(iv, params);
            // Tapping a picture finishes the activity; video pages use VideoClickListener, which
            // also stops the player first.
            iv.setOnClickListener(new ContentClickListener(this));

            return iv;
        } else {
            FrameLayout fl = new FrameLayout(context);
            fl.setOnClickListener(new VideoClickListener(this));
            PhotoView iv = new PhotoView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);// 缩放模式
            Glide.with(context).load(iconUrl).into(iv);// 通过Glide框架加载图片

            SurfaceView surfaceView = new SurfaceView(context);

            fl.addView(surfaceView);
            fl.addView(iv);
            container.addView(fl);
            return fl;
        }
    }

    public interface OnPageActionListener {
        void onPageAction(int action, String msg);
    }

    public void setOnPageActionListener(OnPageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

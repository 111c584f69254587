/*
 * Plays one video item, with a thumbnail in photoView covering the SmoothTextureView until the
 * first frame renders; the player then loops the clip. Three inputs drive playback through this
 * fragment's shared fields. VideoSurfaceTextureListener creates the Surface and calls
 * startPlayback. VideoPlaybackEventListener sets playWhenReady from ImagePathEvent2 positions and
 * re-prepares the player. The lifecycle stops the player in onPause, re-prepares it in onResume
 * and releases it in onDestroy. Both views are sized from the file's width and height metadata
 * before the thumbnail loads.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.dispatch.event.MainEventSubscriber;
import com.seltezo.hdcamera.foundation.api.entity.IThumbViewInfo;
import com.seltezo.hdcamera.foundation.util.CaptureMode;
import com.seltezo.hdcamera.foundation.util.ImageLoader;
import com.seltezo.hdcamera.foundation.util.MediaUriUtils;
import com.seltezo.hdcamera.foundation.util.SystemUtils;
import com.seltezo.hdcamera.gui.activity.ImageBrowseActivity;
import com.seltezo.hdcamera.gui.view.SmoothImageView;
import com.seltezo.hdcamera.gui.view.SmoothTextureView;
import com.seltezo.hdcamera.media.MediaConstants;

import java.io.File;

import tv.danmaku.ijk.media.momoplayer.AndroidMediaPlayer;

@Instrumented
public class PreviewVideoFragment extends Fragment {
    /**
     * Created anew in startPlayback for each surface, and set to null by releasePlayer.
     */
    AndroidMediaPlayer mediaPlayer;
    String videoUrl;
    SmoothImageView photoView;
    SmoothTextureView textureView;
    /**
     * Wraps the TextureView's surface texture; VideoSurfaceTextureListener sets it and releases
     * it.
     */
    Surface surface;
    /**
     * The position argument, compared with ImagePathEvent2 positions to decide whether this item
     * plays.
     */
    int itemPosition;
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private MainEventSubscriber playerEventListener = new VideoPlaybackEventListener(this);
    /**
     * False until a matching ImagePathEvent2 arrives; it gates prepareAsync in startPlayback and
     * in onResume.
     */
    boolean playWhenReady;
    private String videoWidth;
    private String videoHeight;
    private static final String KEY_ITEM = "key_item";
    private IThumbViewInfo thumbInfo;
    View rootView;
    private TextureView.SurfaceTextureListener surfaceTextureListener = new VideoSurfaceTextureListener(this);
    /**
     * Set once the first frame is rendered, so that a later onPrepared hides the thumbnail
     * straight away.
     */
    private boolean playbackStarted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before any view exists, so events can arrive before bindViews has set the
        // views.
        playerEventListener.register();
        return inflater.inflate(R.layout.fragment_preview_video, null);
    }

    private void bindViews(View view) {
        photoView = view.findViewById(R.id.photoView);
        textureView = view.findViewById(R.id.textureView);
        // videoUrl must be set before resizeForAspect, which reads its metadata, and before the
        // surface listener can start playback.
        videoUrl = getArguments().getString("url");
        itemPosition = getArguments().getInt("position");
        rootView = view.findViewById(R.id.rootView);
        resizeForAspect();
        loadThumbnail(getContext(), videoUrl, photoView, 1L);
        // Installed last, so the surface callback finds videoUrl and the views already bound.
        setupSurfaceListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews must run before setupListeners, which uses the views that bindViews finds.
        bindViews(view);
        setupListeners();
    }

    private void setupListeners() {
        thumbInfo = getArguments().getParcelable(KEY_ITEM);
        assert thumbInfo != null;
        photoView.setThumbRect(thumbInfo.getBounds());
        textureView.setThumbRect(thumbInfo.getBounds());
        rootView.setBackgroundColor(Color.BLACK);
        photoView.setOnPhotoTapListener(new VideoPhotoTapListener(this));
        // A click on the video itself closes the preview through the host activity.
        textureView.setTextureViewClickListener( () -> {
            ((ImageBrowseActivity) getActivity()).transformOutSpecial();
        });
        textureView.setTransformOutListener(new VideoTransformOutListener(this));
        // Both views feed the same 0–255 alpha into the root background; 255 gives opaque black
        // and 0 gives a transparent background.
        textureView.setAlphaChangeListener(alpha -> rootView.setBackgroundColor(blendAlpha(alpha / 255.0F, Color.BLACK)));

        // Calls transformOutSpecial only when photoView reports its original state.
        photoView.setTransformOutListener(() -> {
            if (photoView.isOriginalState()) {
                ((ImageBrowseActivity) getActivity()).transformOutSpecial();
            }
        });
        photoView.setAlphaChangeListener(alpha -> rootView.setBackgroundColor(blendAlpha(alpha / 255.0F, Color.BLACK)));
    }

    final void onPhotoTap(View view, float x, float y) {
        ((ImageBrowseActivity) getActivity()).transformOutSpecial();
    }

    private void setupSurfaceListener() {
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    final void onCloseClicked(View view) {
        ((ImageBrowseActivity) getActivity()).transformOutSpecial();
    }

    /**
     * The same blend as the image fragment: clamp alpha to 0–1, put alpha*255 in the top byte and
     * keep the color's RGB. For example, 0.5 with black gives 0x7F000000, because the cast
     * truncates 127.5.
     */
    public static int blendAlpha(float alpha, int color) {
        alpha = Math.max(0f, alpha);
        alpha = Math.min(1f, alpha);
        return (((int) (alpha * 0xFF)) << 24) + (0x00FFFFFF & color);
    }

    void startPlayback(final String url) {
        try {
            // A new player for each surface; setSurface needs the surface that the listener has
            // just created.
            mediaPlayer = new AndroidMediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(surface);

            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            });
            // loop the video
            mediaPlayer.setOnCompletionListener(mp -> {
                // Seeking to 0 and starting again repeats the clip without preparing it again.
                mp.seekTo(0L);
                mp.start();
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                // 3: the first video frame has been rendered
                if (what == 3) {
                    // The thumbnail is hidden only once a frame is on screen.
                    photoView.setVisibility(View.GONE);
                    playbackStarted = true;
                }
                return false;
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> false);
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.getVideoWidth();
                mediaPlayer.getVideoHeight();
                mp.start();
                // After a stop and re-prepare, the event listener has shown the thumbnail again;
                // if a frame was already rendered earlier, it is hidden at once.
                if (playbackStarted) {
                    photoView.setVisibility(View.GONE);
                }
            });
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Until a matching event arrives, the player stays unprepared;
            // VideoPlaybackEventListener then calls prepareAsync.
            if (playWhenReady) {
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // Setup errors are printed and swallowed, so the surface callback does not throw.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        // Playback halts whenever the fragment pauses; onResume restarts it only if playWhenReady
        // is still set.
        stopPlayer();
        super.onPause();
    }

    /** Stops the player whether it plays or not, so a later prepareAsync starts from Stopped. */
    void stopPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Not prepared yet; the player can still be prepared later.
            }
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (playWhenReady) {
            // An idle player was stopped in onPause, so prepareAsync is valid here; onPrepared
            // then starts it.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.prepareAsync();
            }
        }

    }

    @Override
    public void onDestroy() {
        // The player is released before the listener is unregistered; the isRegistered check
        // guards the unregister call.
        releasePlayer();
        if (playerEventListener.isRegistered()) {
            playerEventListener.unregister();
        }
        super.onDestroy();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    void releasePlayer() {
        // Nulling the field turns later stopPlayer, onResume and event-listener calls into no-ops
        // for the player. A second releasePlayer call, from the surface listener or from
        // onDestroy, returns at once.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Leaves the views' sizes as they are when the width or height metadata can't be read. The
     * ratio is always long side over short side, so it is at least 1. For 1920x1080, 1080/1920 =
     * 0.5625 is inverted to about 1.778.
     */
    private void resizeForAspect() {
        readMetadata(videoUrl);
        if (videoWidth == null || videoHeight == null) return;
        float aspectRatio = Float.parseFloat(videoHeight) / Float.parseFloat(videoWidth);
        if (Float.parseFloat(videoHeight) < Float.parseFloat(videoWidth)) {
            aspectRatio = 1/aspectRatio;
        }

        // size stays 0 when the ratio falls within FACE_METERING_RATE of none of 1:1, 4:3 or 16:9.
        // Each band is open, so a ratio exactly on its edge misses it.
        int size = 0;
        if (aspectRatio < MediaConstants.INSTANCE.getASPECT_RATIO_1_1().toFloat() + MediaConstants.INSTANCE.getFACE_METERING_RATE() && aspectRatio > MediaConstants.INSTANCE.getASPECT_RATIO_1_1().toFloat() - MediaConstants.INSTANCE.getFACE_METERING_RATE()) {
            size = CaptureMode.ResumeTracker.getSize1_1();
        } else if (aspectRatio < MediaConstants.INSTANCE.getASPECT_RATIO_4_3().toFloat() + MediaConstants.INSTANCE.getFACE_METERING_RATE() && aspectRatio > MediaConstants.INSTANCE.getASPECT_RATIO_4_3().toFloat() - MediaConstants.INSTANCE.getFACE_METERING_RATE()) {
            size = CaptureMode.ResumeTracker.getSize4_3();
        } else if (aspectRatio < MediaConstants.INSTANCE.getASPECT_RATIO_16_9().toFloat() + MediaConstants.INSTANCE.getFACE_METERING_RATE() && aspectRatio > MediaConstants.INSTANCE.getASPECT_RATIO_16_9().toFloat() - MediaConstants.INSTANCE.getFACE_METERING_RATE()) {
            size = CaptureMode.ResumeTracker.getSize16_9();
        }

        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // Both views get the height that CaptureMode.ResumeTracker gives for the matched size.
        frameParams.height = CaptureMode.ResumeTracker.getHeightFor(size);
        FrameLayout.LayoutParams frameParams_one = (FrameLayout.LayoutParams) photoView.getLayoutParams();
        frameParams_one.height = CaptureMode.ResumeTracker.getHeightFor(size);
        //针对横屏视频拍摄和展示
        if (Float.parseFloat(videoHeight) < Float.parseFloat(videoWidth)) {
            // Landscape videos fill the screen width instead. With width 1080 and ratio 1.778, the
            // height is 1080 / 1.778 = 607 after truncation.
            frameParams.width = SystemUtils.getScreenWidth();
            frameParams.height = (int) (frameParams.width / aspectRatio);
            frameParams_one.width = frameParams.width;
            frameParams_one.height = frameParams.height;

        }
        // Both views get the same size, so the thumbnail covers the video area.
        textureView.setLayoutParams(frameParams);
        photoView.setLayoutParams(frameParams_one);
    }

    private void readMetadata(String filePath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            if (filePath != null) {
                // setDataSource is skipped for a null path. If it throws, videoWidth and
                // videoHeight keep their earlier values, which are null on first use, and
                // resizeForAspect returns early.
                metadataRetriever.setDataSource(filePath);
            }
            videoWidth = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            MediaUriUtils.scanMedia(getContext(), MediaUriUtils.getContentUri(getContext(), new File(filePath)));

        } catch (Exception e) {
            //do nothing
        } finally {
            // release can throw, and a failure there must not escape readMetadata.
            try { metadataRetriever.release(); } catch (Exception ignored) { }
        }

    }

    public void addTransformListener(SmoothImageView.SmoothImageTransformCallback callback) {
        photoView.addTransformListener(callback);
    }

    public void addTextureTransformListener(SmoothTextureView.SmoothTextureTransformCallback callback) {
        textureView.addTransformListener(callback);
    }

    public void setRootBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void transformOut() {
        // VideoTransformListener restores the black background when the thumbnail's transform
        // completes.
        photoView.transformOut(new VideoTransformListener(this));
    }

    public static void loadThumbnail(Context context, String url, ImageView target, long at) {
        // Delegates to ImageLoader.display to show the thumbnail in the target view.
        ImageLoader.display(context, url, target);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}

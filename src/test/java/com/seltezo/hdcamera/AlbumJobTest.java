package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.AlbumActivity;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.activity.ImageBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

/** J27 album and J28 media browser, reached from the camera screen's album button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AlbumJobTest extends AppRunner {
    private File dcim;

    @org.junit.Before
    public void findDcim() {
        dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
    }

    /** A photo the camera saved: a JPEG drawn in one colour. */
    private File photo(String time, int color) throws Exception {
        dcim.mkdirs();
        File file = new File(dcim, "CameraX_" + time + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A video the camera saved; the host's media framework reads its duration and size and plays it. */
    private File video(String time, long durationMs) throws Exception {
        dcim.mkdirs();
        File file = new File(dcim, "CameraX_" + time + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // the media framework is told of the file under the path the album names it by (DCIM//name)
        String path = dcim.getPath() + File.separator + File.separator + file.getName();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return file;
    }

    /** The camera screen's album button, the storage grant, and the album it opens. */
    private AlbumActivity openAlbum() throws Exception {
        AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View album = home.findViewById(R.id.cardView);
        (album.getVisibility() == View.VISIBLE ? album : home.findViewById(R.id.iv_top_album_img)).performClick();
        grant(home, PermissionType.STORAGE);
        Intent open = null;
        for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(AlbumActivity.class.getName())) open = next;
        }
        assertEquals("home", open.getStringExtra("flag"));
        return Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
    }

    private static RecyclerView grid(AlbumActivity album) {
        RecyclerView grid = album.findViewById(R.id.albumRecyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** A finger drawn from the right edge to the left across the pager. */
    private static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // the screen draws its frames while the page settles
        View root = pager.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(screen);
        }
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_halert).performClick();
    }

    /** J27: newest first, the video's duration, edit mode, two items deleted after the confirmation. */
    @Test
    public void albumListsNewestFirstAndDeletesTheChosen() throws Exception {
        File older = photo("2026_01_02_10_00_00", Color.RED);
        File clip = video("2026_01_03_10_00_00", 83000);
        File newer = photo("2026_01_04_10_00_00", Color.BLUE);
        AlbumActivity album = openAlbum();
        assertTrue(await(() -> grid(album).getAdapter().getItemCount() == 3));
        RecyclerView grid = grid(album);
        TextView time = grid.getChildAt(1).findViewById(R.id.tv_album_video_time);
        assertTrue(await(() -> "01:23".equals(time.getText().toString())));
        assertEquals(View.VISIBLE, time.getVisibility());

        album.findViewById(R.id.albumEditTv).performClick();
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        album.findViewById(R.id.albumDeleteImg).performClick();
        confirm();
        assertTrue(await(() -> !newer.exists() && !clip.exists()));
        assertTrue(older.exists());
        assertTrue(await(() -> grid(album).getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, album.findViewById(R.id.emptyView).getVisibility());
    }

    /** J27: an empty DCIM shows the empty view, and edit does nothing. */
    @Test
    public void emptyAlbumShowsTheEmptyView() throws Exception {
        dcim.mkdirs();
        AlbumActivity album = openAlbum();
        assertTrue(await(() -> album.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        album.findViewById(R.id.albumEditTv).performClick();
        assertEquals(View.GONE, album.findViewById(R.id.albumDeleteImg).getVisibility());
    }

    /** J28: an album item opens the browser; a swipe plays the video, share offers it, delete removes it. */
    @Test
    public void browserSwipesPlaysSharesAndDeletes() throws Exception {
        File picture = photo("2026_01_04_10_00_00", Color.GREEN);
        File clip = video("2026_01_03_10_00_00", 5000);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AlbumActivity album = openAlbum();
        assertTrue(await(() -> grid(album).getAdapter().getItemCount() == 2));
        grid(album).getChildAt(0).performClick();
        Intent open = Shadows.shadowOf(album).getNextStartedActivity();
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, open).setup().get();
        ViewPager pager = browser.findViewById(R.id.imgs_viewpager);
        assertEquals(0, pager.getCurrentItem());

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        TextureView texture = pager.findViewById(R.id.textureView);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertTrue(await(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying()));

        browser.findViewById(R.id.iv_preview_share).performClick();
        Intent chooser = Shadows.shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        browser.findViewById(R.id.iv_preview_delete).performClick();
        confirm();
        assertTrue(await(() -> !clip.exists()));
        assertTrue(picture.exists());
        assertFalse(browser.isFinishing());
    }

    /** J28: a video whose size the media framework can't read still opens in the browser. */
    @Test
    public void browserOpensAVideoOfUnknownSize() throws Exception {
        File clip = video("2026_01_03_10_00_00", 5000);
        ShadowMediaMetadataRetriever.addMetadata(dcim.getPath() + File.separator + File.separator + clip.getName(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, null);
        AlbumActivity album = openAlbum();
        assertTrue(await(() -> grid(album).getAdapter().getItemCount() == 1));
        grid(album).getChildAt(0).performClick();
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, Shadows.shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.textureView).getVisibility());
    }
}

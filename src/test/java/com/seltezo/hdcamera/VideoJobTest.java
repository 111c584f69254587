package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.widget.TextView;

import com.seltezo.hdcamera.foundation.gui.view.RecordStatusView;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.util.CameraDirs;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.foundation.util.ScreenScaleType;
import com.seltezo.hdcamera.gui.fragment.CameraAdjustDialogFragment;
import com.seltezo.hdcamera.gui.fragment.VideoPreviewFragment;
import com.seltezo.hdcamera.event.HomeOrientationChangedEvent;
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster;
import com.seltezo.hdcamera.media.OnOrientationChangedListener.CameraOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.FileOutputStream;
import java.time.Duration;

/** Jobs of the video recorder and the camera settings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppRunner.RecordingRetriever.class)
public class VideoJobTest extends AppRunner {

    /** The camera stand-in's picture (a portrait 9:16 frame), the permissions the host has granted, then HomeActivity with its surface. */
    private HomeActivity startCamera() throws Exception {
        return startCamera(PermissionType.STORAGE, PermissionType.CAMERA, PermissionType.MICROPHONE);
    }

    private HomeActivity startCamera(PermissionType... granted) throws Exception {
        // one device storage for the whole run: the app keeps its folders from its first start
        ShadowEnvironment.setExternalStorageDirectory(new File(CameraDirs.externalRoot).toPath());
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        File picture = File.createTempFile("scene", ".jpg");
        Bitmap scene = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        new Canvas(scene).drawColor(Color.rgb(40, 90, 160));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("hdcamera.camera.picture", picture.getPath());
        grantedEarlier(granted);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextureView preview = home.findViewById(R.id.textureView);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static void selectMode(HomeActivity home, String label) {
        RecyclerView modes = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView text = modes.getChildAt(i).findViewById(R.id.selectModeContent);
            if (text != null && label.contentEquals(text.getText())) modes.getChildAt(i).performClick();
        }
    }

    /**
     * A tap on the record ring; returns once the ring shows the status the tap leads to. Frames are drawn meanwhile, as on
     * the device: a layout pass that a view asks for holds the app's posted callbacks (the recorder's start among them) back
     * until the next frame, which the paused choreographer draws only when its clock moves on.
     */
    private static void tapRing(HomeActivity home, RecordStatusView.Status then) throws Exception {
        RecordStatusView ring = home.findViewById(R.id.recordStatusView);
        ring.performClick();
        assertTrue(await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return ring.getMRecordStatus() == then;
        }));
    }

    /** The camera's frames keep coming while the ring's clock moves on. */
    private static void recordFor(int seconds) throws Exception {
        Thread.sleep(300);
        for (int frame = 0; frame < seconds * 60; frame++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    private static File savedVideo() {
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.startsWith("CameraX_") && name.endsWith(".mp4"));
        return saved == null || saved.length == 0 ? null : saved[0];
    }

    /** A video's length in ms as the device's media framework reads it for the app. */
    private static long lengthOf(File video) {
        MediaMetadataRetriever facts = new MediaMetadataRetriever();
        facts.setDataSource(video.getPath());
        return Long.parseLong(facts.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /** J13: segments with sound, the last one deleted, the ring filled to the maximum length: one video in DCIM, through the watermark pass. */
    @Test
    public void recordSegmentsDeleteLastAndSaveAtMaximumLength() throws Exception {
        HomeActivity home = startCamera();
        selectMode(home, "视频");
        // the ring's animation goes by the clock the test moves on, not a frame clock running ahead
        ShadowChoreographer.setPaused(true);
        tapRing(home, RecordStatusView.Status.RECORD_VIDEO_RUNNING);
        recordFor(1);
        tapRing(home, RecordStatusView.Status.RECORD_VIDEO_STOP);
        tapRing(home, RecordStatusView.Status.RECORD_VIDEO_RUNNING);
        recordFor(1);
        tapRing(home, RecordStatusView.Status.RECORD_VIDEO_STOP);
        File[] clips = new File(CameraDirs.recordPath).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(2, clips.length);
        home.findViewById(R.id.recordRemoveLastImg).performClick();
        assertEquals(1, new File(CameraDirs.recordPath).listFiles((dir, name) -> name.endsWith(".mp4")).length);

        tapRing(home, RecordStatusView.Status.RECORD_VIDEO_RUNNING);
        recordFor(16);
        // once copied into DCIM, the video goes to the media scanner
        assertTrue(await(() -> Shadows.shadowOf(home.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()))));
        // the two kept segments joined and drawn again with the watermark: as long as both together
        File[] kept = new File(CameraDirs.recordPath).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(2, kept.length);
        assertEquals(lengthOf(kept[0]) + lengthOf(kept[1]), lengthOf(savedVideo()), 100);
    }

    /** The ring filled to the maximum length in video mode. */
    private static void recordToMaximum(HomeActivity home) throws Exception {
        selectMode(home, "视频");
        ShadowChoreographer.setPaused(true);
        tapRing(home, RecordStatusView.Status.RECORD_VIDEO_RUNNING);
        recordFor(16);
    }

    /** J14: with "preview after capture" on, the video plays in the preview; a tap pauses and resumes it, it turns with the phone, share and save. */
    @Test
    public void previewPlaysPausesSharesAndSaves() throws Exception {
        AppPreferences.putBoolean(AppPreferences.WATER_MARK_KEY, false);
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", true);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        HomeActivity home = startCamera();
        recordToMaximum(home);
        assertTrue(await(() -> home.getSupportFragmentManager().findFragmentByTag("VideoPreviewFragment") != null));
        VideoPreviewFragment preview = (VideoPreviewFragment) home.getSupportFragmentManager().findFragmentByTag("VideoPreviewFragment");
        TextureView surface = preview.getDialog().findViewById(R.id.surfaceView);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        ShadowLooper.idleMainLooper();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        surface.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        surface.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // the user turns the phone to landscape, where the video turns with it, and back, where it stands as at first
        EventPoster.postEvent(new HomeOrientationChangedEvent(CameraOrientation.CLOCK_9));
        for (int frame = 0; frame < 24; frame++) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        assertEquals(90f, surface.getRotation(), 0.1f);
        EventPoster.postEvent(new HomeOrientationChangedEvent(CameraOrientation.CLOCK_0));
        for (int frame = 0; frame < 24; frame++) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        assertEquals(0f, surface.getRotation(), 0.1f);

        preview.getDialog().findViewById(R.id.shareImage).performClick();
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        preview.getDialog().findViewById(R.id.saveButton).performClick();
        assertTrue(await(() -> savedVideo() != null && savedVideo().length() > 0));
    }

    /** J18: photos taken at 4:3 and 1:1 are saved at 3:4 and 1:1, the picture's middle; the 1:1 scale is kept, and the next video's frames get its crop. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void squareScaleIsKeptAndCropsTheNextVideo() throws Exception {
        AppPreferences.putBoolean(AppPreferences.WATER_MARK_KEY, false);
        HomeActivity home = startCamera();
        // a 3:4 picture in bands from its top and bottom in: red, green, then blue (the 4:3 crop's edges are green, the 1:1 crop's blue)
        int[] pixels = new int[480 * 640];
        for (int i = 0; i < pixels.length; i++) pixels[i] = Math.min(i / 480, 639 - i / 480) < 80 ? Color.RED : Math.min(i / 480, 639 - i / 480) < 140 ? Color.GREEN : Color.BLUE;
        File picture = File.createTempFile("bands", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty("hdcamera.camera.picture", picture.getPath());
        home.findViewById(R.id.iv_top_more).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CameraAdjustDialogFragment)
                .map(f -> ((CameraAdjustDialogFragment) f).getDialog()).findFirst().get();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        java.util.function.Supplier<File> shot = () -> {
            File[] files = dcim.listFiles((dir, name) -> name.startsWith("CameraX_") && name.endsWith(".jpg"));
            return files == null || files.length == 0 ? null : files[0];
        };
        for (int scale : new int[]{R.id.adjustScale4_3, R.id.adjustScale1_1}) {
            dialog.findViewById(scale).performClick();
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(home.getApplication()).clearBroadcastIntents();
            home.findViewById(R.id.cameraControlView).performClick();
            // the photo is written whole once the app tells the media scanner of it
            assertTrue(await(() -> Shadows.shadowOf(home.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(sent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()))));
            Bitmap photo = BitmapFactory.decodeFile(shot.get().getPath());
            assertTrue(shot.get().delete());
            boolean square = scale == R.id.adjustScale1_1;
            assertEquals(square ? photo.getWidth() : photo.getWidth() * 4 / 3, photo.getHeight());
            for (int y : new int[]{5, photo.getHeight() - 5}) {
                int c = photo.getPixel(photo.getWidth() / 2, y);
                assertTrue(Color.red(c) < 100 && Color.blue(c) > Color.green(c) == square);
            }
        }
        assertEquals(ScreenScaleType.ratio1_1, AppPreferences.getInt(AppPreferences.SCALE_TYPE_SETTING_KEY, 0));
        recordToMaximum(home);
        // back to 16:9 for the next tests: the settings object outlives the test's preferences
        home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CameraAdjustDialogFragment)
                .forEach(f -> ((CameraAdjustDialogFragment) f).getDialog().findViewById(R.id.adjustScale16_9).performClick());
        assertTrue(await(() -> savedVideo() != null && savedVideo().length() > 0));
        MediaMetadataRetriever facts = new MediaMetadataRetriever();
        facts.setDataSource(savedVideo().getPath());
        // the video was recorded at the 1:1 scale: square, as the device's media framework reads it
        assertEquals(facts.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), facts.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    /** J13: with the microphone refused, a tap on the ring records nothing and the refusal is explained. */
    @Test
    public void refusedMicrophoneRecordsNothing() throws Exception {
        HomeActivity home = startCamera(PermissionType.STORAGE, PermissionType.CAMERA);
        refuse(home, PermissionType.MICROPHONE);
        selectMode(home, "视频");
        home.findViewById(R.id.recordStatusView).performClick();
        refuse(home, PermissionType.MICROPHONE);
        File[] clips = new File(CameraDirs.recordPath).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertTrue(clips == null || clips.length == 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user answers the host's permission dialog with "deny". */
    private static void refuse(HomeActivity home, PermissionType type) {
        ReflectionHelpers.setField(android.app.Activity.class, home, "mHasCurrentPermissionsRequest", false);
        int[] denied = new int[type.getPermissions().length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(type.getRequestCode(), type.getPermissions(), denied);
        ShadowLooper.idleMainLooper();
    }
}

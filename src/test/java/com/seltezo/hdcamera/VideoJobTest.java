package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.seltezo.hdcamera.foundation.gui.view.RecordStatusView;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.util.CameraDirs;
import com.seltezo.hdcamera.gui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/** Jobs of the video recorder and the camera settings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoJobTest extends AppRunner {

    /** The camera stand-in's picture (a portrait 9:16 frame), then HomeActivity with its surface and permissions. */
    private HomeActivity startCamera() throws Exception {
        File picture = File.createTempFile("scene", ".jpg");
        Bitmap scene = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        new Canvas(scene).drawColor(Color.rgb(40, 90, 160));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("hdcamera.camera.picture", picture.getPath());
        AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        allow(home, PermissionType.STORAGE);
        TextureView preview = home.findViewById(R.id.textureView);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        allow(home, PermissionType.CAMERA);
        allow(home, PermissionType.MICROPHONE);
        return home;
    }

    /** The host's permission dialog is answered "allow" and closes, so the next request is shown. */
    private static void allow(HomeActivity home, PermissionType type) {
        ReflectionHelpers.setField(android.app.Activity.class, home, "mHasCurrentPermissionsRequest", false);
        grant(home, type);
    }

    private static void selectMode(HomeActivity home, String label) {
        RecyclerView modes = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView text = modes.getChildAt(i).findViewById(R.id.selectModeContent);
            if (text != null && label.contentEquals(text.getText())) modes.getChildAt(i).performClick();
        }
    }

    /** A tap on the record ring; returns once the ring shows the status the tap leads to. */
    private static void tapRing(HomeActivity home, RecordStatusView.Status then) throws Exception {
        RecordStatusView ring = home.findViewById(R.id.recordStatusView);
        ring.performClick();
        assertTrue(await(() -> ring.getMRecordStatus() == then));
    }

    /** The camera's frames keep coming while the ring's clock moves on. */
    private static void recordFor(int seconds) throws Exception {
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static File savedVideo() {
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.startsWith("CameraX_") && name.endsWith(".mp4"));
        return saved == null || saved.length == 0 ? null : saved[0];
    }

    /** J13: segments with sound, the last one deleted, the ring filled to the maximum length: one video in DCIM. */
    @Test
    public void recordSegmentsDeleteLastAndSaveAtMaximumLength() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppPreferences.putBoolean(AppPreferences.WATER_MARK_KEY, false);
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
        assertTrue(await(() -> savedVideo() != null && savedVideo().length() > 0));
        try (FileInputStream in = new FileInputStream(savedVideo())) {
            assertEquals('M', in.read());
            assertEquals('R', in.read());
        }
    }
}

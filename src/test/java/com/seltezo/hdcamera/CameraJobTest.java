package com.seltezo.hdcamera;

import static org.junit.Assert.*;

import android.graphics.*;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.seltezo.hdcamera.config.CopyAssetsToApp;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.fragment.RecordFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Camera switch, focus and exposure, from the app's start with a picture (red left, blue right) before the camera. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobTest extends AppRunner {
    private static final int BACK = Camera.CameraInfo.CAMERA_FACING_BACK, FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
    private ActivityController<HomeActivity> screen;

    @After
    public void closeCamera() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** The device: its cameras by facing, each opening with its defaults and focusing on one area; an accelerometer. */
    private void device(int... facings) {
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            ShadowCamera.addCameraInfo(id, info);
            Shadows.shadowOf(Camera.open(id).getParameters()).setMaxNumFocusAreas(1);
        }
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** The camera screen opens (permissions granted at an earlier start, packs unpacked) with its preview and filter strip. */
    private HomeActivity openCamera() throws Exception {
        int[] pixels = new int[480 * 640];
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % 480 < 240 ? Color.RED : Color.BLUE;
        File file = File.createTempFile("camera", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty("hdcamera.camera.picture", file.getPath());
        grantedEarlier(PermissionType.STORAGE, PermissionType.CAMERA, PermissionType.MICROPHONE);
        closeCamera();
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        ((TextureView) home.findViewById(R.id.textureView)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        android.content.Intent copy = Shadows.shadowOf(home).getNextStartedService();
        if (copy != null) Robolectric.buildService(CopyAssetsToApp.class, copy).create().startCommand(0, 1);
        RecyclerView strip = home.findViewById(R.id.filterRecyclerView);
        assertTrue(await(() -> strip.getChildCount() > 0 && RecordFragment.getListener(record(home)).canRecord()));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    private static RecordFragment record(HomeActivity home) {
        return (RecordFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RecordFragment).findFirst().get();
    }

    /** The user taps the preview (a page of the filter strip) once, or twice quickly. */
    private static void tap(HomeActivity home, int taps) {
        View page = ((RecyclerView) home.findViewById(R.id.filterRecyclerView)).getChildAt(0);
        for (int i = 0; i < taps; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(i * 150, i * 150, MotionEvent.ACTION_DOWN, 80, 150, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(i * 150, i * 150 + 50, MotionEvent.ACTION_UP, 80, 150, 0));
        }
    }

    /** The parameters of the camera the screen holds open, once checked that it is this one. */
    private static Camera.Parameters camera(HomeActivity home, int id) {
        assertEquals(id, ShadowCamera.getLastOpenedCameraId());
        return ReflectionHelpers.<Camera>getField(RecordFragment.getPresenter(record(home)).getMRecorder(), "openedCamera").getParameters();
    }

    private File photo() {
        File[] files = dcim.listFiles((dir, name) -> name.matches("CameraX_.*\\.jpg"));
        return files == null || files.length == 0 ? null : files[0];
    }

    /** The shutter: whether the saved photo is blue at its top and red at its bottom (as J9 turns the camera's picture). */
    private boolean shootBlueOverRed(HomeActivity home) throws Exception {
        home.findViewById(R.id.cameraControlView).performClick();
        assertTrue(await(() -> photo() != null && BitmapFactory.decodeFile(photo().getPath()) != null));
        Bitmap saved = BitmapFactory.decodeFile(photo().getPath());
        assertTrue(photo().delete());
        int top = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4), bottom = saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4);
        return Color.blue(top) > Color.red(top) && Color.red(bottom) > Color.blue(bottom);
    }

    /** J19: a double tap on the back camera's preview switches to the front camera, kept for the next start; its photos are mirrored. */
    @Test
    public void doubleTapSwitchesToTheFrontCamera() throws Exception {
        device(BACK, FRONT);
        AppPreferences.putBoolean("SETTING_FRONT_CAMERA", false);
        HomeActivity home = openCamera();
        camera(home, BACK);
        assertTrue(shootBlueOverRed(home));
        tap(home, 2);
        camera(home, FRONT);
        assertTrue(AppPreferences.getBoolean("SETTING_FRONT_CAMERA", false));
        assertTrue(await(() -> RecordFragment.getListener(record(home)).canRecord()));
        assertFalse(shootBlueOverRed(home));
        camera(openCamera(), FRONT);
    }

    /** A device without exactly two cameras keeps the back camera: the switch is refused with its toast. */
    @Test
    public void switchRefusedWithoutAFrontCamera() throws Exception {
        device(BACK);
        HomeActivity home = openCamera();
        tap(home, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("此手机不支持前置摄像头", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString());
        // the long text shows for a long toast's time, not cut off after 3 s
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(Shadows.shadowOf(ShadowToast.getLatestToast()).isCancelled());
        camera(home, BACK);
    }

    private static boolean focusedOn(HomeActivity home, int id, Rect area) {
        java.util.List<Camera.Area> areas = camera(home, id).getFocusAreas();
        return areas != null && areas.get(0).rect.equals(area);
    }

    /** J20: a tap focuses the back and the front camera there, the light slider brightens it (kept for the next start), moving the phone refocuses it. */
    @Test
    public void tapFocusesAndSliderSetsExposure() throws Exception {
        device(BACK, FRONT);
        for (int id : new int[]{BACK, FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        AppPreferences.putBoolean("SETTING_FRONT_CAMERA", false);
        HomeActivity back = openCamera();
        tap(back, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the tap at the left of the upper third, where each sensor sees it: the back one turned by 90°, the front one by 270° and mirrored
        assertTrue(focusedOn(back, BACK, new Rect(-462, 400, -262, 600)));
        AppPreferences.putBoolean("SETTING_FRONT_CAMERA", true);
        HomeActivity home = openCamera();
        tap(home, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(focusedOn(home, FRONT, new Rect(262, 400, 462, 600)));
        View ring = home.findViewById(R.id.focus_container);
        assertEquals(80, ring.getX() + ring.getWidth() / 2f, 1);
        assertEquals(150, ring.getY() + ring.getHeight() / 2f, 1);

        View slider = home.findViewById(R.id.white_balance_scroll_view);
        for (int i = 0; i < 5; i++)
            slider.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 12, 110 - i * 25, 0));
        int level = camera(home, FRONT).getExposureCompensation();
        assertTrue(level > 0);
        assertEquals(level, AppPreferences.getInt("SETTING_EXPOSURE_LEVEL", 0));

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        assertTrue(await(() -> {
            Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5, 5, 9.8f}).build());
            return focusedOn(home, FRONT, new Rect(-100, -100, 100, 100));
        }));

        device(BACK, FRONT);
        assertEquals(level, camera(openCamera(), FRONT).getExposureCompensation());
    }
}

package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.TextView;

import com.seltezo.hdcamera.config.CopyAssetsToApp;
import com.seltezo.hdcamera.foundation.executor.ThreadPools;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.util.CameraDirs;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.fragment.CameraAdjustDialogFragment;
import com.seltezo.hdcamera.gui.fragment.EffectFragment;
import com.seltezo.hdcamera.gui.fragment.PhotoEditFragment;
import com.seltezo.hdcamera.gui.fragment.PhotoPreviewFragment;
import com.seltezo.hdcamera.media.filter.FilterConfigHelper;
import com.seltezo.hdcamera.media.filter.effect.heatdeath.CXBlackenEffectFilter;
import com.seltezo.hdcamera.media.filter.effect.heatdeath.CXHeatDeathEffectFilter;
import com.seltezo.hdcamera.media.filter.preview.FilterChooser;
import com.seltezo.hdcamera.media.filter.preview.FilterManager;
import com.seltezo.hdcamera.gui.fragment.RecordFragment;
import com.seltezo.hdcamera.media.capture.Camera10PreviewInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

/** Photo jobs of the camera screen, from the app's start with a drawn picture in front of the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobTest extends AppRunner {
    private static final int SKIN = Color.rgb(230, 180, 150);
    private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private ActivityController<HomeActivity> screen;

    /** The user leaves the app: the camera screen lets the camera go, and the app's workers finish what they do. */
    @After
    public void closeCamera() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        await(() -> Stream.of(ThreadPools.rightNowExecutor, ThreadPools.backgroundExecutor, ThreadPools.netWorkExecutor, ThreadPools.imExecutor)
                .allMatch(e -> !(e instanceof ThreadPoolExecutor) || ((ThreadPoolExecutor) e).getActiveCount() == 0));
    }

    /** A plain skin-coloured scene (no face in it), served by the camera stand-in. */
    private static void pictureInFrontOfCamera() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SKIN);
        File file = File.createTempFile("camera", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty("hdcamera.camera.picture", file.getPath());
    }

    /** The user granted storage, camera and microphone at an earlier start; the camera screen opens with the preview. */
    private HomeActivity openCamera() throws Exception {
        return openCamera(true);
    }

    private HomeActivity openCamera(boolean plain) throws Exception {
        if (plain) pictureInFrontOfCamera();
        grantedEarlier(PermissionType.STORAGE, PermissionType.CAMERA, PermissionType.MICROPHONE);
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        surfaceFor(home.findViewById(R.id.textureView));
        assertTrue(await(() -> RecordFragment.getListener(recordFragment(home)).canRecord()));
        return home;
    }

    /** The window gives a texture view its surface. */
    private static void surfaceFor(View view) {
        TextureView texture = (TextureView) (view instanceof TextureView ? view : ((ViewGroup) view).getChildAt(0));
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
    }

    /** The storage grant at the start unpacks the bundled packs (filters, beauty resources) into the app's files. */
    private static void installPacks(HomeActivity home) throws Exception {
        Robolectric.buildService(CopyAssetsToApp.class, Shadows.shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(await(() -> FilterManager.Companion.getInstance().getGenerateFilters(home).size() > 1));
    }

    private static RecordFragment recordFragment(HomeActivity home) {
        return (RecordFragment) find(home, RecordFragment.class);
    }

    private static Fragment find(HomeActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** The "more" dialog of the camera screen, opened from its button. */
    private static CameraAdjustDialogFragment openSettings(HomeActivity home) {
        home.findViewById(R.id.iv_top_more).performClick();
        ShadowLooper.idleMainLooper();
        return (CameraAdjustDialogFragment) find(home, CameraAdjustDialogFragment.class);
    }

    private File[] photos() {
        File[] files = dcim.listFiles((dir, name) -> name.matches("CameraX_\\d{4}(_\\d\\d){5}_\\d+\\.jpg"));
        return files == null ? new File[0] : files;
    }

    private static int centre(File jpeg) throws Exception {
        byte[] data = java.nio.file.Files.readAllBytes(jpeg.toPath());
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) + Math.abs(Color.green(colour) - Color.green(expected))
                + Math.abs(Color.blue(colour) - Color.blue(expected)) < 60;
    }

    /** J9: the shutter, then a volume key, each save the camera's picture as DCIM/CameraX_<date>_0.jpg, scanned, as the album thumbnail. */
    @Test
    public void shutterAndVolumeKeySavePhotos() throws Exception {
        HomeActivity home = openCamera();
        home.findViewById(R.id.cameraControlView).performClick();
        assertTrue(await(() -> photos().length == 1 && RecordFragment.getMThumbUrl() != null));
        File photo = photos()[0];
        assertTrue(near(centre(photo), SKIN));
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertTrue(saved.getWidth() < saved.getHeight());
        assertEquals(photo.getAbsolutePath(), RecordFragment.getMThumbUrl());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardView).getVisibility());
        Intent scan = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(photo.getPath(), scan.getData().getPath());

        assertTrue(photo.delete());
        assertTrue(await(() -> RecordFragment.getListener(recordFragment(home)).canRecord()));
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(await(() -> photos().length == 1));
    }

    /** J15: the timer set to 3 s in the settings is kept, and the next shot counts 3, 2, 1 before the picture is taken. */
    @Test
    public void countdownDelaysTheShot() throws Exception {
        HomeActivity home = openCamera();
        openSettings(home).getDialog().findViewById(R.id.rl_time_shooting).performClick();
        assertEquals(1, AppPreferences.getInt("SETTING_TIME_SHOOTING", 0));
        home.findViewById(R.id.cameraControlView).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("3", ((TextView) home.findViewById(R.id.countDownTv)).getText().toString());
        assertEquals(0, photos().length);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(await(() -> photos().length == 1));
    }

    /** J17: with "preview after capture" switched on, the next shot opens the photo preview and saves nothing yet. */
    @Test
    public void previewAfterCaptureOpensThePreview() throws Exception {
        HomeActivity home = openCamera();
        openSettings(home).getDialog().findViewById(R.id.rl_camera_preview).performClick();
        assertTrue(AppPreferences.getBoolean("SETTING_CAMERA_PREVIEW", false));
        home.findViewById(R.id.cameraControlView).performClick();
        assertTrue(await(() -> find(home, PhotoPreviewFragment.class) != null));
        assertTrue(((PhotoPreviewFragment) find(home, PhotoPreviewFragment.class)).isShowing());
        assertEquals(0, photos().length);
    }

    /** The shutter with "preview after capture" on: the photo preview shows the picture, ready to save. */
    private static PhotoPreviewFragment shootForReview(HomeActivity home) throws Exception {
        home.findViewById(R.id.cameraControlView).performClick();
        assertTrue(await(() -> find(home, PhotoPreviewFragment.class) != null));
        PhotoPreviewFragment review = (PhotoPreviewFragment) find(home, PhotoPreviewFragment.class);
        surfaceFor(review.getDialog().findViewById(R.id.photoImg));
        assertTrue(await(() -> review.getDialog().findViewById(R.id.saveButton).isEnabled()));
        return review;
    }

    /** J10: the photo in review is saved (storage granted) to DCIM with the success toast, and the preview closes. */
    @Test
    public void reviewedPhotoIsSaved() throws Exception {
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", true);
        HomeActivity home = openCamera();
        installPacks(home);
        PhotoPreviewFragment review = shootForReview(home);
        review.getDialog().findViewById(R.id.saveButton).performClick();
        assertTrue(await(() -> photos().length == 1 && !review.isShowing()));
        assertTrue(near(centre(photos()[0]), SKIN));
    }

    /** The user swipes the effect panel's gallery on by one item, to heat death, sees its preview, and taps it, which shoots. */
    private static void shootWithHeatDeath(HomeActivity home) throws Exception {
        home.findViewById(R.id.iv_side_effect).performClick();
        RecyclerView gallery = ((EffectFragment) find(home, EffectFragment.class)).requireView().findViewById(R.id.recyclerView);
        assertTrue(await(() -> gallery.getAdapter().getItemCount() == 3));
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        gallery.layout(0, 0, 1080, gallery.getMeasuredHeight());
        // the user swipes the gallery on by one item, to heat death, and taps it
        float x = 800, y = gallery.getHeight() / 2f;
        float dx = gallery.findViewHolderForAdapterPosition(0).itemView.getWidth() + android.view.ViewConfiguration.get(home).getScaledTouchSlop();
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 11; i++) gallery.dispatchTouchEvent(MotionEvent.obtain(0, i > 10 ? 1990 : 10L * i, MotionEvent.ACTION_MOVE, x - dx * Math.min(i, 10) / 10, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x - dx, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("heatDeath", AppPreferences.getString("last_effect_id", ""));
        // the user sees heat death's preview before the tap that shoots
        assertTrue(await(() -> heatDeathShowsItsPreview(home)));
        gallery.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** J10: with heat death chosen in the effect panel, the shot's review shows the effect's three pictures and saving writes each. */
    @Test
    public void multiPictureEffectIsReviewedAndSavedPictureByPicture() throws Exception {
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", true);
        HomeActivity home = openCamera();
        installPacks(home);
        shootWithHeatDeath(home);
        assertTrue(await(() -> find(home, PhotoPreviewFragment.class) != null));
        PhotoPreviewFragment review = (PhotoPreviewFragment) find(home, PhotoPreviewFragment.class);
        RecyclerView pictures = review.getDialog().findViewById(R.id.multiImageView);
        assertTrue(await(() -> pictures.getAdapter().getItemCount() == 3 && review.getDialog().findViewById(R.id.saveButton).isEnabled()));
        // the third picture is the heat state's, after the poster state's
        CXHeatDeathEffectFilter heatDeath = ReflectionHelpers.<FilterChooser>getField(review, "imagePipeline").getEffectFilter().getHeatDeathFilter();
        assertTrue(ReflectionHelpers.getField(heatDeath, "currentFilter") instanceof CXBlackenEffectFilter);
        review.getDialog().findViewById(R.id.saveButton).performClick();
        assertTrue(await(() -> photos().length == 3 && !review.isShowing()));
    }

    /** J9: with heat death chosen and no review after capture (as the app comes), the shot saves the effect's three pictures of this frame. */
    @Test
    public void multiPictureEffectWithoutReviewSavesEachPicture() throws Exception {
        HomeActivity home = openCamera();
        installPacks(home);
        shootWithHeatDeath(home);
        assertTrue(await(() -> photos().length == 3));
    }

    /** Saving a reviewed photo with the storage permission refused writes nothing: the deny dialog shows over the open review. */
    @Test
    public void refusedStorageSavesNothing() throws Exception {
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", true);
        HomeActivity home = openCamera();
        PhotoPreviewFragment review = shootForReview(home);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionType.STORAGE.getPermissions());
        review.getDialog().findViewById(R.id.saveButton).performClick();
        home.onRequestPermissionsResult(PermissionType.STORAGE.getRequestCode(), PermissionType.STORAGE.getPermissions(),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied != review.getDialog() && denied.isShowing());
        assertTrue(review.isShowing());
        assertEquals(0, photos().length);
        denied.cancel();
        ShadowLooper.idleMainLooper();
    }

    /** J12: sharing the photo in review offers it to other apps through the system chooser, as a content uri of the app's provider. */
    @Test
    public void reviewedPhotoIsSharedThroughTheChooser() throws Exception {
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", true);
        HomeActivity home = openCamera();
        shootForReview(home).getDialog().findViewById(R.id.shareImage).performClick();
        assertTrue(await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null));
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.seltezo.hdcamera.fileprovider", uri.getAuthority());
        assertTrue(near(centre(new File(CameraDirs.getTempVideoPath(), uri.getLastPathSegment())), SKIN));
    }

    /** J8: the camera's frames reach the camera screen's preview input, one after another, as the camera sees the scene. */
    @Test
    public void previewGetsTheCameraFrames() throws Exception {
        HomeActivity home = openCamera();
        Camera10PreviewInput input = ReflectionHelpers.getField(RecordFragment.getPresenter(recordFragment(home)).getMRecorder(), "legacyCamera");
        assertTrue(await(() -> input.getLoopBeginTriger() > 0));
        int frames = input.getLoopBeginTriger();
        // the last frame's brightness plane holds the scene's luma (181 for the skin colour)
        assertEquals(181, input.getYBuffer().get(input.getYBuffer().capacity() / 2) & 0xff, 6);
        assertTrue(await(() -> input.getLoopBeginTriger() > frames));
    }

    /** A refused camera permission keeps the preview closed: the deny dialog shows and the shutter takes nothing. */
    @Test
    public void refusedCameraTakesNoPhoto() throws Exception {
        pictureInFrontOfCamera();
        grantedEarlier(PermissionType.STORAGE);
        screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        surfaceFor(home.findViewById(R.id.textureView));
        home.onRequestPermissionsResult(PermissionType.CAMERA.getRequestCode(), PermissionType.CAMERA.getPermissions(),
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        home.findViewById(R.id.cameraControlView).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(RecordFragment.getListener(recordFragment(home)).canRecord());
        assertEquals(0, photos().length);
        denied.cancel();
        ShadowLooper.idleMainLooper();
    }

    /** The user drags a seek bar's thumb to a fraction of its track. */
    private static void drag(View bar, float fraction) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() * fraction, 5, 0));
    }

    /** J11: in the editor the photo takes another colour filter (from the thumbnails of every filter) at a chosen intensity. */
    @Test
    public void photoEditAppliesAFilterAtAnIntensity() throws Exception {
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", true);
        HomeActivity home = openCamera();
        installPacks(home);
        PhotoPreviewFragment review = shootForReview(home);
        review.getDialog().findViewById(R.id.editImage).performClick();
        ShadowLooper.idleMainLooper();
        PhotoEditFragment edit = (PhotoEditFragment) review.getChildFragmentManager().findFragmentByTag(PhotoEditFragment.class.getSimpleName());
        RecyclerView filters = edit.getDialog().findViewById(R.id.filterRecyclerView);
        assertTrue(await(() -> filters.getChildCount() > 1));
        filters.getChildAt(1).performClick();
        drag(edit.getDialog().findViewById(R.id.seekBarView).findViewById(R.id.seekBar), 0.3f);
        assertEquals(0.3f, FilterManager.Companion.getInstance().getLookupFilterMap().get(1), 0.05f);
    }

    /** J16: with touch-to-shoot switched on, a tap on the preview takes the photo. */
    @Test
    public void tapOnPreviewShootsWhenTouchShootingIsOn() throws Exception {
        HomeActivity home = openCamera();
        installPacks(home);
        RecyclerView strip = home.findViewById(R.id.filterRecyclerView);
        assertTrue(await(() -> strip.getChildCount() > 0));
        openSettings(home).getDialog().findViewById(R.id.rl_touch_shooting).performClick();
        assertTrue(AppPreferences.getBoolean("SETTING_TOUCH_SHOOTING", false));
        View page = strip.getChildAt(0);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 600, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 600, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(await(() -> photos().length == 1));
    }

    /** J11 on a face: the photo's face is the person the preview knows; the beauty tab's slider sets that person's skin value; the saved photo stands upright; the closed review puts the person's value back. */
    @Test
    public void photoEditSmoothsTheSkinOfThePersonOnThePhoto() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) // no camera, photo review, faces or persons from an earlier test's run
            if (t.getName().equals("MCameraFrames") || t.getClass().getName().endsWith("ImageResourceInput$RenderThread")) t.interrupt();
        resetProcessState();
        com.seltezo.hdcamera.config.EffectConfig.getInstance().setEffectId("");
        AppPreferences.putBoolean("SETTING_CAMERA_PREVIEW", true);
        System.setProperty("hdcamera.camera.picture", FaceRunner.picture(1));
        HomeActivity home = openCamera(false);
        installPacks(home);
        FilterConfigHelper faces = FilterConfigHelper.getInstance();
        assertTrue(await(() -> faces.getFaceDetectCompleteParameters().size() == 1));
        String person = faces.getFaceDetectCompleteParameters().get(0).getUserId();
        faces.changeBeautyParams("skin", person, 35, true); // as the beauty panel's slider leaves it
        PhotoPreviewFragment review = shootForReview(home);
        assertTrue(await(() -> faces.getFaceParameters().size() == 1 && person.equals(faces.getFaceParameters().get(0).getUserId())));
        review.getDialog().findViewById(R.id.editImage).performClick();
        ShadowLooper.idleMainLooper();
        PhotoEditFragment edit = (PhotoEditFragment) review.getChildFragmentManager().findFragmentByTag(PhotoEditFragment.class.getSimpleName());
        TabLayout tabs = edit.getDialog().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertTrue(await(() -> edit.hasLoadResource()));
        assertTrue(titlesOnOneLine(tabs));
        tabs.getTabAt(1).select();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the bar's 150 ms animation to the person's value
        FaceRunner.drag(edit.getDialog().findViewById(R.id.detailSeekBarView).findViewById(R.id.seekBar), 0.9f);
        assertEquals(90, faces.getBeautyFaceValue("skin", person), 2);

        edit.getDialog().findViewById(R.id.closeImgButton).performClick();
        ShadowLooper.idleMainLooper();
        review.getDialog().findViewById(R.id.saveButton).performClick();
        assertTrue(await(() -> photos().length == 1 && !review.isShowing()));
        Bitmap saved = BitmapFactory.decodeFile(photos()[0].getPath());
        int darkest = 0, x = saved.getWidth() * 200 / 480; // the eyes are the darkest, above the middle
        for (int y = 0; y < saved.getHeight(); y++) if (Color.red(saved.getPixel(x, y)) < Color.red(saved.getPixel(x, darkest))) darkest = y;
        assertTrue(saved.getWidth() < saved.getHeight() && darkest < saved.getHeight() / 2);
        // closing the review (here after the save) puts the person's value back as before the edit
        assertEquals(35, faces.getBeautyFaceValue("skin", person), 1);
    }
}

package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltezo.hdcamera.config.CopyAssetsToApp;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.util.FileUtils;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.activity.SettingActivity;
import com.seltezo.hdcamera.gui.activity.webview.WebviewActivity;
import com.seltezo.hdcamera.gui.fragment.CameraAdjustDialogFragment;
import com.seltezo.hdcamera.gui.activity.TempActivity;
import com.seltezo.hdcamera.gui.fragment.PermissionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.time.Duration;

import java.io.File;

/** Jobs of the launcher, HomeActivity, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobTest extends AppRunner {
    /** J1: the first launch asks for camera, microphone and location in turn, then passes through TempActivity. */
    @Test
    public void firstLaunchPermissionDialog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PermissionDialogFragment dialog = (PermissionDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        grant(home, PermissionType.STORAGE); // the system's storage dialog, asked at the start, stands above it
        dialog.getDialog().findViewById(R.id.rl_agree_permission).performClick();
        grant(home, PermissionType.CAMERA);
        grant(home, PermissionType.MICROPHONE);
        grant(home, PermissionType.LOCATION);
        assertFalse(AppPreferences.getBoolean("KEY_RECORD_FIRST_LAUNCH", true));
        assertEquals(TempActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** J2, J3: on the storage grant the bundled and the server's packs are unpacked by group, id and version, and the catalogue is fetched, kept and its interface icons shown. */
    @Test
    public void storageGrantInstallsPacksAndFetchesCatalogue() throws Exception {
        AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        grant(home, PermissionType.STORAGE);
        android.content.Intent copy = Shadows.shadowOf(home).getNextStartedService();
        assertEquals(CopyAssetsToApp.class.getName(), copy.getComponent().getClassName());
        Robolectric.buildService(CopyAssetsToApp.class, copy).create().startCommand(0, 1);
        File model = new File(FileUtils.getFilesDirectory(home), "model/faceFeatures/0/config.json");
        assertTrue(await(model::isFile));
        assertTrue(await(new File(FileUtils.getFilesDirectory(home), "effect/rainbow/1/rainbow.png")::isFile));
        assertTrue(await(() -> AppPreferences.getString("KEY_BEAUTY_STYLE", "").contains(server.base())));
        android.widget.TextView effects = home.findViewById(R.id.iv_side_effect);
        assertTrue(await(() -> effects.getCompoundDrawables()[1] instanceof android.graphics.drawable.BitmapDrawable));
    }

    /** J29, J30: "more settings" opens the settings screen; the watermark switch is kept and the privacy page loads. */
    @Test
    public void settingsKeepWatermarkAndOpenThePrivacyPage() throws Exception {
        AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_top_more).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraAdjustDialogFragment) ((CameraAdjustDialogFragment) f).getDialog().findViewById(R.id.rl_more_setting).performClick();
        }
        android.content.Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        boolean watermark = AppPreferences.getBoolean("water_mark_key", true);
        settings.findViewById(R.id.switchButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(!watermark, AppPreferences.getBoolean("water_mark_key", watermark));

        settings.findViewById(R.id.rl_secret_protect).performClick();
        open = Shadows.shadowOf(settings).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        WebView web = ReflectionHelpers.getField(page, "webView");
        assertEquals(open.getStringExtra(WebviewActivity.EXTRA_URL), Shadows.shadowOf(web).getLastLoadedUrl());
    }
}

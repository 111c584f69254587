package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.seltezo.hdcamera.config.AppConfig;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.activity.SettingActivity;
import com.seltezo.hdcamera.gui.fragment.CameraAdjustDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import server.ApiServer;

/** Jobs that run at the start: the public links (J4) and the update check (J6). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartJobTest extends AppRunner {
    /** The server replacement again, its settings with these lines added (later lines win); its data folder. */
    static Path serve(AppRunner runner, String... lines) throws Exception {
        Path data = Files.createTempDirectory("hdcamera-data");
        Files.createSymbolicLink(data.resolve("resources"), ApiServer.DEFAULT_DATA.resolve("resources").toAbsolutePath());
        String settings = new String(Files.readAllBytes(ApiServer.DEFAULT_DATA.resolve("settings.properties")), StandardCharsets.UTF_8);
        Files.write(data.resolve("settings.properties"), (settings + "\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        runner.server.stop();
        runner.server = ApiServer.start(0, data);
        System.setProperty("hdcamera.api.base", runner.server.base());
        return data;
    }

    static HomeActivity home() {
        AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** HomeActivity → more → more settings: the settings screen. */
    static SettingActivity settings(HomeActivity home) {
        home.findViewById(R.id.iv_top_more).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CameraAdjustDialogFragment) ((CameraAdjustDialogFragment) f).getDialog().findViewById(R.id.rl_more_setting).performClick();
        }
        return Robolectric.buildActivity(SettingActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** J4: after the storage grant the server's public links are what the settings screen opens. */
    @Test
    public void publicLinksReachTheSettingsScreen() throws Exception {
        serve(this, "public.2.weiboid=5566778899", "public.3.links.thanks=https://m.photo-app.example/thanks.html");
        HomeActivity home = home();
        grant(home, PermissionType.STORAGE);
        assertTrue(await(() -> !AppConfig.getInstance().getThanksUrl().isEmpty()));
        SettingActivity settings = settings(home);

        settings.findViewById(R.id.rl_advice_commit).performClick();
        assertEquals("5566778899", Shadows.shadowOf(settings).getNextStartedActivity().getData().getQueryParameter("uid"));
    }

    /** J6: a resume asks the server; its offer is shown and "update now" hands the APK to the download manager. */
    @Test
    public void updateOfferDownloadsTheApk() throws Exception {
        serve(this, "app.version_code=52", "app.update=1", "app.text=1.0.2: sharper night shots",
                "app.download_url=https://downloads.photo-app.example/hdcamera-1.0.2.apk");
        home();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppPreferences.getLong("lastCheckTime", 0L) > 0);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btn_positive_halert).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount()); // "downloading" shown once
        DownloadManager downloads = (DownloadManager) dialog.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = Shadows.shadowOf(downloads).getRequest(0);
        assertEquals("https://downloads.photo-app.example/hdcamera-1.0.2.apk", Shadows.shadowOf(request).getUri().toString());
        assertTrue(Shadows.shadowOf(request).getDestination().getPath().endsWith(".apk"));
    }

    /** J6 rules: a check within a day asks nothing; a forced update can't be dismissed ("later" leaves for the launcher). */
    @Test
    public void checkIsDailyAndForcedUpdateStays() throws Exception {
        serve(this, "app.update=1", "app.force=1", "app.text=1.0.2 is required",
                "app.download_url=https://downloads.photo-app.example/hdcamera-1.0.2.apk");
        AppPreferences.putLong("lastCheckTime", System.currentTimeMillis() / 1000L - 3600);
        home();
        AppPreferences.putLong("lastCheckTime", 0L);
        HomeActivity home = home();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_negative_halert).performClick();
        assertTrue(Shadows.shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0L, AppPreferences.getLong("lastCheckTime", 0L));
    }
}

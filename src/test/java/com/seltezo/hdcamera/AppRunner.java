package com.seltezo.hdcamera;

import android.media.MediaMetadataRetriever;
import android.provider.Settings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The app as the host starts it (AppManager from the manifest), with the server replacement at hdcamera.api.base. */
public abstract class AppRunner {
    private static final Path STORAGE = Paths.get(System.getProperty("java.io.tmpdir"), "hdcamera-storage-" + ProcessHandle.current().pid());
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // the app starts lazily (@LazyApplication on each test class), here, after what an earlier test's threads left
        // one external storage for the whole run, as a device has one (the app keeps paths under it in static fields), emptied before each test
        if (Files.exists(STORAGE)) {
            try (java.util.stream.Stream<Path> files = Files.walk(STORAGE)) {
                files.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(java.io.File::delete);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(STORAGE));
        // holding the bus's lock, so that no thread left from an earlier test makes a default bus before the app does
        synchronized (EventBus.class) {
            stopApp();
            RuntimeEnvironment.getApplication();
        }
        // a device always has an ANDROID_ID; Robolectric's has none until it is given
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = ApiServer.start(0);
        System.setProperty("hdcamera.api.base", server.base());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("hdcamera.api.base");
        stopApp();
    }

    /** A process starts the app once; Robolectric starts it again in the same classes for the next test. */
    static void stopApp() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        com.squareup.leakcanary.internal.LeakCanaryInternals.installedRefWatcher = null;
    }

    /** A new process: no faces, persons or database connection kept in the app's singletons from an earlier run. */
    static void resetProcessState() {
        for (Class<?> c : new Class<?>[]{com.seltezo.hdcamera.config.OldFaceConfigHelper.class, com.seltezo.hdcamera.foundation.db.AtomicMapManager.class, com.seltezo.hdcamera.foundation.db.AtomicManager.class})
            ReflectionHelpers.setStaticField(c, "INSTANCE", null);
        for (com.seltezo.hdcamera.a.DBHelperFactory table : com.seltezo.hdcamera.a.DBHelperFactory.values()) table.reset();
        com.seltezo.hdcamera.media.filter.FilterConfigHelper.getInstance().clearFilterMap();
    }

    /** The next start of the app's process: a new AppManager on the same device and storage. */
    static AppManager restartApp() throws Exception {
        stopApp();
        AppManager app = new AppManager();
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }

    /** The user granted these permissions at an earlier start, and saw the first-launch dialog then. */
    protected static void grantedEarlier(com.seltezo.hdcamera.foundation.permission.PermissionType... granted) {
        com.seltezo.hdcamera.foundation.preference.AppPreferences.putBoolean("KEY_RECORD_FIRST_LAUNCH", false);
        for (com.seltezo.hdcamera.foundation.permission.PermissionType type : granted) {
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(type.getPermissions());
        }
    }

    /** The user answers the system's dialog for this permission with "allow"; the platform then takes the next request. */
    protected static void grant(android.app.Activity activity, com.seltezo.hdcamera.foundation.permission.PermissionType type) {
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(type.getPermissions());
        ReflectionHelpers.setField(android.app.Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(type.getRequestCode(), type.getPermissions(), new int[type.getPermissions().length]);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the app's own threads work meanwhile), at most 10 s. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The recorder's filter chain, once the preview runs. */
    protected static com.seltezo.hdcamera.media.filter.preview.FilterChooser chooser(com.seltezo.hdcamera.gui.activity.HomeActivity home) {
        com.seltezo.hdcamera.gui.fragment.RecordFragment record = (com.seltezo.hdcamera.gui.fragment.RecordFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.seltezo.hdcamera.gui.fragment.RecordFragment).findFirst().get();
        return ReflectionHelpers.getField(record.recorderPresenter.getMRecorder(), "filterChooser");
    }

    /** The live heat death has left its pass-through for the frames of its pack's preview/ folder, and has loaded one to draw. */
    protected static boolean heatDeathShowsItsPreview(com.seltezo.hdcamera.gui.activity.HomeActivity home) {
        Object heatDeath = ReflectionHelpers.getField(chooser(home).getEffectFilter(), "currentFilter");
        if (!(heatDeath instanceof com.seltezo.hdcamera.media.filter.effect.heatdeath.CXHeatDeathEffectFilter)) return false;
        Object preview = ReflectionHelpers.getField(heatDeath, "currentFilter");
        return preview instanceof com.seltezo.hdcamera.media.filter.sticker.StickerAdjustFilter && ReflectionHelpers.getField(preview, "loadedPath") != null;
    }

    /** Each tab's title stands on one line. */
    protected static boolean titlesOnOneLine(android.support.design.widget.TabLayout tabs) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (((android.widget.TextView) ((android.view.ViewGroup) tabs.getTabAt(i).getCustomView()).getChildAt(0)).getLineCount() != 1) return false;
        }
        return true;
    }

    /** The device's media framework as it reads the recorder's files: the size from the header, the time of the last chunk. */
    @Implements(MediaMetadataRetriever.class)
    public static class RecordingRetriever {
        private String path;

        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        protected String extractMetadata(int key) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
                in.skipBytes(2);
                int width = in.readInt(), height = in.readInt();
                in.skipBytes(12);
                long last = 0;
                while (in.available() > 0) {
                    in.readByte();
                    last = in.readLong();
                    in.skipBytes(in.readInt());
                }
                if (key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) return String.valueOf(width);
                if (key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) return String.valueOf(height);
                if (key == MediaMetadataRetriever.METADATA_KEY_DURATION) return String.valueOf(last / 1000);
            } catch (IOException e) {
                return null;
            }
            return null;
        }
    }
}

package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.util.FileUtils;
import com.seltezo.hdcamera.gui.activity.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;

/** J33: the debug screen keeps the skin-smoothing switch and wipes the files folder, then ends the process. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DebugJobTest extends AppRunner {
    private static class ExitTrap extends SecurityException {
    }

    @Test
    @SuppressWarnings("removal")
    public void switchIsKeptAndDeleteCacheWipesFiles() throws Exception {
        File files = FileUtils.getFilesDirectory(RuntimeEnvironment.getApplication());
        File pack = new File(files, "light_room_filters/1/1/config.json");
        pack.getParentFile().mkdirs();
        assertTrue(pack.createNewFile());
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.debugRecycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        Switch smoothing = ((ViewGroup) list.getChildAt(0)).findViewById(R.id.debug_switch);
        smoothing.performClick();
        assertEquals(smoothing.isChecked(), AppPreferences.getBoolean("skin_smoothing_switch", !smoothing.isChecked()));

        // the app's event bus swallows what its subscriber throws, so the exit is noted where it is stopped
        boolean[] exited = {false};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new ExitTrap();
            }
        });
        try {
            list.getChildAt(1).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited[0]);
        assertFalse(pack.exists());
    }
}

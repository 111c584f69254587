package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltezo.hdcamera.config.AppConfig;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J7: the A/B items the server answers are kept; those cached by an earlier run are applied to AppConfig when the app starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AbTestJobTest extends AppRunner {
    private static String value(String item) {
        Map<String, String> values = ReflectionHelpers.getField(AppConfig.getInstance(), "values");
        return values.get(item);
    }

    @Test
    public void cachedItemsApplyAtStart() throws Exception {
        AppPreferences.putString("key_ab_test", "{\"ec\":0,\"data\":{\"items\":[{\"item\":\"ShowEffectsTip\",\"value\":\"1\"},{\"item\":\"Empty\",\"value\":\"\"}]}}");
        restartApp();
        assertEquals("1", value("ShowEffectsTip"));
        assertNull(value("Empty"));
    }

    /** From the start: on the storage grant the app asks the server for its A/B items and keeps them for the next start. */
    @Test
    public void serverItemsAreKeptForTheNextStart() throws Exception {
        grantedEarlier(PermissionType.STORAGE);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(await(() -> AppPreferences.getString("key_ab_test", "").contains("ShowEffectsTip")));
        // the next start is a new process, whose AppConfig holds nothing yet
        ReflectionHelpers.<Map<String, String>>getField(AppConfig.getInstance(), "values").clear();
        restartApp();
        assertEquals("1", value("ShowEffectsTip"));
    }

    @Test
    public void anUnreadableCacheIsDropped() throws Exception {
        AppPreferences.putString("key_ab_test", "{not json");
        restartApp();
        assertEquals("", AppPreferences.getString("key_ab_test", ""));
    }
}

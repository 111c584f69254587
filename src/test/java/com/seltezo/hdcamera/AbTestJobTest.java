package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltezo.hdcamera.config.AppConfig;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J7: the A/B items cached by an earlier run are applied to AppConfig when the app starts. */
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

    @Test
    public void anUnreadableCacheIsDropped() throws Exception {
        AppPreferences.putString("key_ab_test", "{not json");
        restartApp();
        assertEquals("", AppPreferences.getString("key_ab_test", ""));
    }
}

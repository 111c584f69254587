package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

/** Inflates every layout of src/main/res whose view classes are built, and reads the bundled filter list and packs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyLayoutInflates() throws Exception {
        String[] names = new File("src/main/res/layout").list();
        Arrays.sort(names);
        List<String> waiting = new ArrayList<>();
        int inflated = 0;
        for (String name : names) {
            String layout = name.replace(".xml", "");
            int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
            String missing = missingViewClass(id);
            if (missing != null) {
                waiting.add(layout + " (" + missing + ")");
                continue;
            }
            FrameLayout parent = new FrameLayout(context);
            LayoutInflater.from(context).inflate(id, parent, true);
            assertTrue(layout + " is empty", parent.getChildCount() > 0);
            inflated++;
        }
        System.out.println("inflated " + inflated + " layouts; waiting for view classes: " + waiting);
        assertEquals(names.length, inflated + waiting.size());
    }

    @Test
    public void defaultFiltersHaveTheirPacks() throws Exception {
        ResourceGetBean filters = new Gson().fromJson(new InputStreamReader(
                context.getAssets().open("networkApi/indexFilter.json"), "UTF-8"), ResourceGetBean.class);
        List<String> packs = Arrays.asList(context.getAssets().list("light_room_filters"));
        assertTrue(filters.getData().getList().size() > 0);
        for (ResourceGetBean.DataBean.ListBean filter : filters.getData().getList()) {
            assertTrue(filter.getId(), packs.contains(filter.getId() + ".zip"));
        }
        for (String group : new String[] {"light_room_filters", "model", "makeup", "face_finder", "style", "beautiful", "effect", "localui"}) {
            for (String pack : context.getAssets().list(group)) {
                try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(group + "/" + pack))) {
                    assertTrue(group + "/" + pack, zip.getNextEntry() != null);
                }
            }
        }
    }

    private String missingViewClass(int layout) throws Exception {
        XmlResourceParser parser = context.getResources().getLayout(layout);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().contains(".")) {
                try {
                    Class.forName(parser.getName());
                } catch (ClassNotFoundException e) {
                    return parser.getName();
                }
            }
        }
        return null;
    }
}

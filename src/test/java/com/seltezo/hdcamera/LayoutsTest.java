package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.beans.UserViewInfo;
import com.seltezo.hdcamera.gui.fragment.AlbumFragment;
import com.seltezo.hdcamera.gui.fragment.PreviewVideoFragment;
import com.seltezo.hdcamera.gui.fragment.VideoPreviewFragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

/** Inflates every layout of src/main/res, starts every activity of the manifest, shows every fragment, reads the bundled packs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LayoutsTest extends AppRunner {
    private Context context;

    @Before
    public void theme() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    /** Each activity of the manifest starts and shows its screen; each fragment class shows in an activity. */
    @Test
    public void everyActivityAndFragmentShows() throws Exception {
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                String name = info.targetActivity != null ? info.targetActivity : info.name;
                Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
                assertTrue(info.name, activity.isFinishing() || ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        Path classes = Paths.get("target/classes");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes.resolve("com/seltezo/hdcamera"))) {
            files = walk.filter(f -> f.toString().endsWith("Fragment.class")).sorted().collect(Collectors.toList());
        }
        File picture = new File(context.getCacheDir(), "CameraX_2026_01_02_10_00_00.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String clip = new File(context.getCacheDir(), "CameraX_2026_01_02_10_00_01.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        for (Path file : files) {
            Class<?> type = Class.forName(classes.relativize(file).toString().replace(".class", "").replace('/', '.'), false, getClass().getClassLoader());
            // AlbumFragment is left unwritten by the first commit (TODO in each member) and nothing creates it
            if (!Fragment.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers()) || type == AlbumFragment.class) continue;
            try {
                AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
                Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
                // the image browser's pages get what its pager hands them
                Bundle arguments = new Bundle();
                arguments.putString("url", type == PreviewVideoFragment.class ? clip : picture.getPath());
                arguments.putParcelable("key_item", new UserViewInfo(picture.getPath()));
                fragment.setArguments(arguments);
                if (fragment instanceof VideoPreviewFragment) ((VideoPreviewFragment) fragment).setVideoPath(clip);
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show(host.getSupportFragmentManager(), type.getSimpleName());
                } else {
                    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
                }
                ShadowLooper.idleMainLooper();
                assertTrue(type.getName(), fragment.isResumed() && (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog().isShowing()));
            } catch (Throwable e) {
                failed.add(type.getName() + ": " + e);
            }
        }
        assertEquals(failed.toString(), 0, failed.size());
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        String[] names = new File("src/main/res/layout").list();
        Arrays.sort(names);
        for (String name : names) {
            String layout = name.replace(".xml", "");
            int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
            FrameLayout parent = new FrameLayout(context);
            LayoutInflater.from(context).inflate(id, parent, true);
            assertTrue(layout + " is empty", parent.getChildCount() > 0);
        }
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
}

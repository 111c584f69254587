package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.seltezo.hdcamera.config.CopyAssetsToApp;
import com.seltezo.hdcamera.foundation.api.cache.UrlCache;
import com.seltezo.hdcamera.config.EffectConfig;
import com.seltezo.hdcamera.config.settings.CameraSettings;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.fragment.BeautyFragment;
import com.seltezo.hdcamera.gui.fragment.EffectFragment;
import com.seltezo.hdcamera.gui.fragment.RecordFragment;
import com.seltezo.hdcamera.gui.view.customseekbar.DokiSeekBar;
import com.seltezo.hdcamera.media.effect.headwarp.HeadEnlargeGroupFilter;
import com.seltezo.hdcamera.media.effect.rainbow.CXRainbowEffectFilter;
import com.seltezo.hdcamera.media.filter.CXLookupFilter;
import com.seltezo.hdcamera.media.filter.FilterConfigHelper;
import com.seltezo.hdcamera.media.filter.preview.FilterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;

/** Looks on the camera screen (J21 filters, J23 makeup, J24 styles, J25 effects), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LooksJobTest extends AppRunner {
    private static final java.util.List<ActivityController<HomeActivity>> screens = new java.util.ArrayList<>();

    /** A new process: no faces, persons, filters, cached lists or database connection from an earlier test's run. */
    @Before
    public void newProcess() {
        resetProcessState();
        FilterManager.Companion.getInstance().releaseFilters();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(), UrlCache.class.getName() + "$SingletonHolder"), "INSTANCE",
                ReflectionHelpers.callConstructor(UrlCache.class));
    }

    /** The screens close, so that their camera and render threads stop before the next test starts the app. */
    @After
    public void closeScreens() {
        System.clearProperty("hdcamera.camera.picture");
        for (ActivityController<HomeActivity> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        ShadowLooper.idleMainLooper();
        try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** J21: the strip picks a lookup filter from the unpacked packs; the choice is kept for the next start; the strip goes on from a filter tapped in the list. */
    @Test
    public void filterStripKeepsTheChosenLookupFilter() throws Exception {
        HomeActivity home = start(false);
        RecyclerView strip = home.findViewById(R.id.homeFilterRecyclerView);
        assertTrue(await(() -> strip.getAdapter().getItemCount() == 3));
        // each filter's overlay is its pack's colour, 0.3 of full alpha
        assertEquals(76, Color.alpha(((android.graphics.drawable.GradientDrawable) item(strip, 0).findViewById(R.id.overlay_view).getBackground()).getColor().getDefaultColor()));
        home.findViewById(R.id.iv_side_filter).performClick();
        int warm = 0;
        while (!"Warm".equals(((android.widget.TextView) item(strip, warm).findViewById(R.id.tv_filter_name)).getText().toString())) warm++;
        item(strip, warm).performClick();
        assertEquals(warm, CameraSettings.getInstance().getFilterIndex());
        assertTrue(lookupPath(home).contains("light_room_filters/warm/"));

        closeScreens();
        restartApp();
        HomeActivity again = start(false);
        RecyclerView pages = again.findViewById(R.id.filterRecyclerView);
        assertTrue(await(() -> pages.getAdapter().getItemCount() > 0));
        assertEquals(warm, CameraSettings.getInstance().getFilterIndex());
        assertTrue(lookupPath(again).contains("light_room_filters/warm/"));
        // the strip shows the filter tapped in the list: a swipe goes on from it
        again.findViewById(R.id.iv_side_filter).performClick();
        item(again.findViewById(R.id.homeFilterRecyclerView), 0).performClick();
        ShadowLooper.idleMainLooper();
        swipe(pages, pages.getWidth());
        assertEquals(1, CameraSettings.getInstance().getFilterIndex());
    }

    /** J25: a tap brings an effect to the centre and a second one captures; a photo-only effect freezes the filter strip and refuses to record; the rainbow draws from the server's pack. */
    @Test
    public void effectPanelBlocksVideoForPhotoOnlyEffects() throws Exception {
        HomeActivity home = start(false);
        RecordFragment record = fragment(home, RecordFragment.class);
        item(record.requireView().findViewById(R.id.recyclerView), 2).performClick();
        home.findViewById(R.id.iv_side_effect).performClick();
        EffectFragment effect = fragment(home, EffectFragment.class);
        RecyclerView gallery = effect.requireView().findViewById(R.id.recyclerView);
        assertTrue(await(() -> gallery.getAdapter().getItemCount() == 3));
        View first = item(gallery, 0);
        // the panel opens on head enlarge, which finds no face to enlarge
        assertEquals(0, headEnlarge(home).getHeadEnlargeFilters().size());
        item(gallery, 1).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("heatDeath", AppPreferences.getString("last_effect_id", ""));
        assertTrue(await(() -> heatDeathShowsItsPreview(home)));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((RecyclerView) home.findViewById(R.id.filterRecyclerView)).isLayoutFrozen());
        item(gallery, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        swipe(gallery, first.getWidth());
        assertEquals("rainbow", AppPreferences.getString("last_effect_id", ""));
        assertFalse(((RecyclerView) home.findViewById(R.id.filterRecyclerView)).isLayoutFrozen());
        // the rainbow draws from the server's pack, under effect/rainbow/1
        assertTrue(await(() -> ReflectionHelpers.getField(chooser(home).getEffectFilter(), "currentFilter") instanceof CXRainbowEffectFilter
                && ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(chooser(home).getEffectFilter(), "currentFilter"), "initialized")));
        home.onBackPressed();
        assertEquals("", EffectConfig.getInstance().getEffectId());
    }

    /** J25 without the server: the panel opens on the bundled rainbow, which shows no slider; heat death swaps in its preview frames. */
    @Test
    public void bundledEffectsServeWithoutTheServer() throws Exception {
        System.setProperty("hdcamera.api.base", "http://127.0.0.1:1");
        // the cache folder that the process made at its first use of the storage (ResourceTask keeps its path) stands again on the emptied storage
        com.seltezo.hdcamera.foundation.util.CameraDirs.getRootCacheDir();
        HomeActivity home = start(false);
        home.findViewById(R.id.iv_side_effect).performClick();
        EffectFragment effect = fragment(home, EffectFragment.class);
        RecyclerView gallery = effect.requireView().findViewById(R.id.recyclerView);
        assertTrue(await(() -> gallery.getAdapter().getItemCount() == 2));
        item(gallery, 0);
        assertEquals("rainbow", AppPreferences.getString("last_effect_id", ""));
        assertEquals(View.GONE, effect.requireView().findViewById(R.id.customLinearLayout).getVisibility());
        item(gallery, 1).performClick();
        assertTrue(await(() -> heatDeathShowsItsPreview(home)));
    }

    /** The user swipes the list to the left by this many pixels. */
    private static void swipe(RecyclerView list, int dx) {
        int slop = android.view.ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10L * i, MotionEvent.ACTION_MOVE, 800 - (dx + slop) * i / 10f, y, 0));
        }
        // the finger rests before it lifts: no fling
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1990, MotionEvent.ACTION_MOVE, 800 - dx - slop, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 800 - dx - slop, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** J25 on a face: the panel opens on head enlarge, which puts an enlarging stage on the detected face; the slider sets its strength. */
    @Test
    public void effectPanelEnlargesTheDetectedHead() throws Exception {
        HomeActivity home = start(true);
        assertTrue(await(() -> !FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().isEmpty()));
        home.findViewById(R.id.iv_side_effect).performClick();
        EffectFragment effect = fragment(home, EffectFragment.class);
        RecyclerView gallery = effect.requireView().findViewById(R.id.recyclerView);
        assertTrue(await(() -> gallery.getAdapter().getItemCount() == 3));
        item(gallery, 0);
        assertEquals("headEnlarge", AppPreferences.getString("last_effect_id", ""));
        HeadEnlargeGroupFilter head = headEnlarge(home);
        // the stage is added, then given its face on the render thread
        assertTrue(await(() -> head.getHeadEnlargeFilters().size() == 1 && head.getHeadEnlargeFilters().get(0).getFaceParameter() != null));
        String face = FilterConfigHelper.getInstance().getFaceParameters().iterator().next().getUserId();
        assertEquals(face, head.getHeadEnlargeFilters().get(0).getFaceParameter().getUserId());
        drag(effect.requireView().findViewById(R.id.seekBar), 0.8f);
        assertTrue(await(() -> Math.abs(head.getHeadEnlargeFilters().get(0).getScale() - 1.8f) < 0.05f));
    }

    private static HeadEnlargeGroupFilter headEnlarge(HomeActivity home) {
        return ReflectionHelpers.getField(chooser(home).getSpecialEffectFilter(), "currentFilter");
    }

    /**
     * J24, J23, J21 on a face (one start: the face becomes a person once): a style that suits the face's age and gender
     * (the style script) takes its strength, kept per face; a makeup layer from its pack's manifest goes on at the bar's
     * strength and "remove" takes it off; the filter tab sets the chosen filter's intensity.
     */
    @Test
    public void panelOnAFaceAppliesStyleMakeupAndFilterIntensity() throws Exception {
        HomeActivity home = start(true);
        BeautyFragment beauty = openBeauty(home);
        String face = ReflectionHelpers.getField(beauty, "mSelectFaceId");
        RecyclerView list = beauty.requireView().findViewById(R.id.recyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0));
        int natural = list.getAdapter().getItemCount() - 1;
        item(list, natural).performClick();
        assertTrue(await(() -> "natural".equals(FilterConfigHelper.getInstance().getFaceParameterFromMap(face).getStyleName())));
        drag(beauty.requireView().findViewById(R.id.seekBar), 0.6f);
        assertEquals(0.6f, AppPreferences.getFloat(face + "natural", 0f), 0.05f);

        item(list, natural).performClick();
        TabLayout tabs = beauty.requireView().findViewById(R.id.topTabLayout);
        assertTrue(titlesOnOneLine(tabs));
        tabs.getTabAt(1).select();
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        item(list, 0).performClick();
        RecyclerView detail = beauty.requireView().findViewById(R.id.detailRecyclerView);
        assertTrue(await(() -> detail.getAdapter().getItemCount() == 2));
        item(detail, 1).performClick();
        drag(beauty.requireView().findViewById(R.id.seekBar), 0.7f);
        assertEquals("lipstick_red", FilterConfigHelper.getInstance().getMakeupLayer("lipstick", face).getId());
        assertEquals(0.7f, FilterConfigHelper.getInstance().getMakeupLayer("lipstick", face).getValue(), 0.05f);
        beauty.requireView().findViewById(R.id.beautyBackImg).performClick();
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        item(list, 0).performClick();
        assertFalse(FilterConfigHelper.getInstance().hasMakeUp(face));

        tabs.getTabAt(3).select();
        // the chosen filter, not yet adjusted, is drawn at the intensity its bar shows
        assertEquals(((DokiSeekBar) beauty.requireView().findViewById(R.id.seekBar)).getProgress() / 100, ReflectionHelpers.<Float>getField(lookup(home), "intensity"), 0.001f);
        drag(beauty.requireView().findViewById(R.id.seekBar), 0.4f);
        float kept = FilterManager.Companion.getInstance().getLookupFilterMap().get(CameraSettings.getInstance().getFilterIndex());
        assertEquals(0.4f, kept, 0.05f);
        assertEquals(kept, ReflectionHelpers.<Float>getField(lookup(home), "intensity"), 0.001f);
    }

    /** J24 and J23 for persons one after the other: the panel opens on the style list of the person in view, whose first tap applies the style with its skin smoothing; the makeup bar sets the layer of the person in view (the first one back), and the person before keeps theirs. */
    @Test
    public void looksAreKeptPerPerson() throws Exception {
        HomeActivity home = start(true);
        BeautyFragment beauty = openBeauty(home);
        String first = ReflectionHelpers.getField(beauty, "mSelectFaceId");
        RecyclerView list = beauty.requireView().findViewById(R.id.recyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0));
        item(list, 0).performClick();
        assertTrue(await(() -> "natural".equals(FilterConfigHelper.getInstance().getFaceParameterFromMap(first).getStyleName())));
        beauty.requireView().findViewById(R.id.closeBeautyImg).performClick();

        otherFace(home, 2);
        assertTrue(await(() -> FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().size() == 1
                && !first.equals(FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().get(0).getUserId())));
        String second = ReflectionHelpers.getField(openBeauty(home), "mSelectFaceId");
        item(list, 0).performClick();
        assertTrue(await(() -> "natural".equals(FilterConfigHelper.getInstance().getFaceParameterFromMap(second).getStyleName())));
        assertEquals(0.3f, FilterConfigHelper.getInstance().getFaceParameterFromMap(second).getXCameraWarpLevelParams().getSkin_smooth(), 0.01f);
        item(list, 0).performClick();
        ((TabLayout) beauty.requireView().findViewById(R.id.topTabLayout)).getTabAt(1).select();
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        item(list, 0).performClick();
        RecyclerView detail = beauty.requireView().findViewById(R.id.detailRecyclerView);
        assertTrue(await(() -> detail.getAdapter().getItemCount() == 2));
        item(detail, 1).performClick();
        drag(beauty.requireView().findViewById(R.id.seekBar), 0.8f);

        otherFace(home, 1);
        assertTrue(await(() -> first.equals(ReflectionHelpers.getField(beauty, "mSelectFaceId")) && FilterConfigHelper.getInstance().getFaceParameterFromMap(first) != null));
        drag(beauty.requireView().findViewById(R.id.seekBar), 0.3f);
        assertEquals(0.3f, FilterConfigHelper.getInstance().getMakeupLayer("lipstick", first).getValue(), 0.05f);
        assertEquals(0.8f, FilterConfigHelper.getInstance().getMakeupLayer("lipstick", second).getValue(), 0.05f);
    }

    /** The user turns the camera from the face to another one (no empty frame between them): the app pauses and comes back with it in view. */
    private static void otherFace(HomeActivity home, int picture) throws Exception {
        ActivityController<HomeActivity> screen = screens.get(screens.size() - 1);
        screen.pause().stop();
        FaceRunner.surface(home).onSurfaceTextureDestroyed(new SurfaceTexture(false));
        System.setProperty("hdcamera.camera.picture", FaceRunner.picture(picture));
        screen.start().resume();
        FaceRunner.surface(home).onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
    }

    private static BeautyFragment openBeauty(HomeActivity home) throws Exception {
        // a new face takes a few detection rounds to become a person
        assertTrue(await(() -> !FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().isEmpty()));
        home.findViewById(R.id.iv_side_beauty).performClick();
        ShadowLooper.idleMainLooper();
        return fragment(home, BeautyFragment.class);
    }

    private static HomeActivity start(boolean face) throws Exception {
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(40, 90, 160));
        if (face) {
            Paint skin = new Paint();
            skin.setColor(Color.rgb(230, 180, 150));
            canvas.drawOval(140, 180, 340, 460, skin);
            skin.setColor(Color.rgb(60, 40, 30));
            canvas.drawCircle(200, 280, 12, skin);
            canvas.drawCircle(280, 280, 12, skin);
        }
        File file = File.createTempFile("looks", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("hdcamera.camera.picture", file.getPath());
        grantedEarlier(PermissionType.STORAGE, PermissionType.CAMERA, PermissionType.MICROPHONE);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        screens.add(screen);
        HomeActivity home = screen.get();
        Robolectric.buildService(CopyAssetsToApp.class, Shadows.shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        TextureView preview = home.findViewById(R.id.textureView);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        RecyclerView pages = home.findViewById(R.id.filterRecyclerView);
        assertTrue(await(() -> pages.getAdapter().getItemCount() > 0));
        assertTrue(await(() -> chooser(home) != null));
        return home;
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The list's item at this position, laid out as the screen shows it. */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The user drags the seek bar to this fraction of its track. */
    private static void drag(View bar, float fraction) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        float x = bar.getPaddingLeft() + (1000 - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static String lookupPath(HomeActivity home) {
        return ReflectionHelpers.getField(lookup(home), "lookupPath");
    }

    private static CXLookupFilter lookup(HomeActivity home) {
        BasicFilter current = chooser(home).getCurrFilter();
        for (BasicFilter f : ((SingleLineGroupFilter) current).getFilters()) {
            if (f instanceof CXLookupFilter) return (CXLookupFilter) f;
        }
        throw new AssertionError("no lookup filter");
    }
}

package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.seltezo.hdcamera.a.DBHelperFactory;
import com.seltezo.hdcamera.config.CopyAssetsToApp;
import com.seltezo.hdcamera.foundation.api.beans.UserBean;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.view.adapter.BeautyAdapter;
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean;
import com.seltezo.hdcamera.media.entity.FaceParameter;
import com.seltezo.hdcamera.media.filter.FilterConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The camera screen previewing a picture with a face or a flat one (J22, J26): each job test class runs in its own process. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class FaceRunner extends AppRunner {
    private ActivityController<HomeActivity> controller;

    /** A picture for the camera: a face (an oval of skin, darker where the eyes are) or one flat colour. */
    static String picture(int face) throws Exception {
        File file = File.createTempFile("face" + face, ".jpg");
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        Paint p = new Paint();
        if (face > 0) {
            p.setColor(Color.rgb(230, 180, 150));
            c.drawOval(140, 180, 340, 460, p);
            p.setColor(Color.rgb(60, 40, 30));
            c.drawCircle(200, 280, 12, p);
            c.drawCircle(280, 280, 12, p);
            if (face > 1) c.drawRect(140, 170, 340, 260, p);
        }
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        return file.getPath();
    }

    /** A new process: no camera, faces, persons or database connection from an earlier test's run. */
    @Before
    public void newProcess() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("MCameraFrames")) t.interrupt();
        resetProcessState();
    }

    /** The user closes the app: its camera stops sending frames. */
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The app as the user has used it before (permissions given), its packs unpacked, the camera showing the picture. */
    HomeActivity start(int face) throws Exception {
        System.setProperty("hdcamera.camera.picture", picture(face));
        grantedEarlier(PermissionType.STORAGE, PermissionType.CAMERA, PermissionType.MICROPHONE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Robolectric.buildService(CopyAssetsToApp.class, Shadows.shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        surface(home).onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        return home;
    }

    /** The user leaves the app and comes back to the camera pointed at another picture: the system takes the preview surface and gives a new one. */
    void comeBack(int face) throws Exception {
        controller.pause().stop();
        surface(controller.get()).onSurfaceTextureDestroyed(new SurfaceTexture(false));
        System.setProperty("hdcamera.camera.picture", picture(face));
        controller.start().resume();
        surface(controller.get()).onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
    }

    static TextureView.SurfaceTextureListener surface(HomeActivity home) {
        return ((TextureView) home.findViewById(R.id.textureView)).getSurfaceTextureListener();
    }

    /** The screen's time goes on a frame; true once a bubble was put up. */
    static boolean shown(List<View> bubbles) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return !bubbles.isEmpty();
    }

    static List<UserBean> users() {
        return DBHelperFactory.Companion.getUserTable().findByCondition(null, null);
    }

    static List<FaceParameter> persons() {
        return FilterConfigHelper.getInstance().getFaceDetectCompleteParameters();
    }

    /** Waits for the person in view, opens the beauty panel and, with a second tap on the chosen style, its beauty tabs. */
    View openBeautyTabs(HomeActivity home) throws Exception {
        assertTrue(await(() -> persons().size() == 1));
        home.findViewById(R.id.iv_side_beauty).performClick();
        ShadowLooper.idleMainLooper();
        View panel = home.findViewById(R.id.beautyContainer);
        RecyclerView list = panel.findViewById(R.id.recyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0));
        item(list, 0).performClick();
        item(list, 0).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.topTabLayout).getVisibility());
        List<BeautyNetBean> items = ((BeautyAdapter) list.getAdapter()).getMList();
        assertTrue(await(() -> !items.isEmpty() && "skin".equals(items.get(0).getId())));
        return panel;
    }

    /** The list's item at this position, laid out as the screen shows it. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user drags the seek bar to this fraction of its track. */
    static void drag(View bar, float fraction) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        float x = bar.getPaddingLeft() + (1000 - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        ShadowLooper.idleMainLooper();
    }
}

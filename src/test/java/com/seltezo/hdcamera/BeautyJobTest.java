package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.ViewGroup;
import android.widget.TextView;
import android.graphics.drawable.GradientDrawable;

import com.seltezo.hdcamera.a.DBHelperFactory;
import com.seltezo.hdcamera.config.CopyAssetsToApp;
import com.seltezo.hdcamera.config.OldFaceConfigHelper;
import com.seltezo.hdcamera.foundation.api.beans.UserBean;
import com.seltezo.hdcamera.foundation.db.AtomicManager;
import com.seltezo.hdcamera.foundation.db.AtomicMapManager;
import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.view.adapter.BeautyAdapter;
import com.seltezo.hdcamera.gui.view.adapter.BeautyNetBean;
import com.seltezo.hdcamera.media.entity.FaceParameter;
import com.seltezo.hdcamera.media.filter.FilterConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J22 beauty panel, from the camera's preview of a picture with a face or of a flat one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyJobTest extends FaceRunner {
    /** J22: the skin value set on the beauty tab is kept for the person in view and saved with them; the next start finds it on the same face; without a face the panel shows the hint. */
    @Test
    public void beautyValueIsKeptForThePerson() throws Exception {
        View panel = openBeautyTabs(start(1));
        String person = persons().get(0).getUserId();
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.tv_not_recognize_face).getVisibility());
        RecyclerView list = panel.findViewById(R.id.recyclerView);
        item(list, 0).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.customLinearLayout).getVisibility());
        drag(panel.findViewById(R.id.seekBar), 0.75f);
        assertEquals(75, FilterConfigHelper.getInstance().getStyleProgress("skin", person));
        panel.findViewById(R.id.styleSaveTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_halert).performClick();
        assertTrue(DBHelperFactory.Companion.getFaceConfigTable().getFaceConfigById(person).getBeauty().contains("\"skin_smooth\":0.75"));

        comeBack(0);
        assertTrue(await(() -> panel.findViewById(R.id.tv_not_recognize_face).getVisibility() == View.VISIBLE));

        close();
        newProcess();
        restartApp();
        openBeautyTabs(start(1));
        assertEquals(person, persons().get(0).getUserId());
        assertEquals(75, FilterConfigHelper.getInstance().getStyleProgress("skin", person));
    }
}

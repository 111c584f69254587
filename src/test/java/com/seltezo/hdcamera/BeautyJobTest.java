package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltezo.hdcamera.a.DBHelperFactory;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.fragment.RecordFragment;
import com.seltezo.hdcamera.media.capture.Camera10PreviewInput;
import com.seltezo.hdcamera.media.filter.FilterConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/** J22 beauty panel, from the camera's preview of a picture with a face or of a flat one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyJobTest extends FaceRunner {
    /** J22: the skin value set on the beauty tab is kept for the person in view and saved with them, and the Slim value reaches the preview's face warp; the next start finds the skin value on the same face; without a face the panel shows the hint. */
    @Test
    public void beautyValueIsKeptForThePerson() throws Exception {
        HomeActivity home = start(1);
        View panel = openBeautyTabs(home);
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
        item(list, 1).performClick();
        drag(panel.findViewById(R.id.seekBar), 0.6f);
        RecordFragment record = ReflectionHelpers.getField(home, "mRecordFragment");
        Camera10PreviewInput camera = ReflectionHelpers.getField(record.recorderPresenter.getMRecorder(), "legacyCamera");
        assertTrue(await(() -> Math.abs(camera.getMVideoParams().warp_level_group_.mm_thin_face_ - 0.6f) < 0.01f));

        comeBack(0);
        assertTrue(await(() -> panel.findViewById(R.id.tv_not_recognize_face).getVisibility() == View.VISIBLE));

        close();
        newProcess();
        restartApp();
        start(1);
        assertTrue(await(() -> persons().size() == 1));
        assertEquals(person, persons().get(0).getUserId());
        assertEquals(75, FilterConfigHelper.getInstance().getStyleProgress("skin", person));
    }
}

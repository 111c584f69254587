package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltezo.hdcamera.a.DBHelperFactory;
import com.seltezo.hdcamera.media.filter.FilterConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;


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
        start(1);
        assertTrue(await(() -> persons().size() == 1));
        assertEquals(person, persons().get(0).getUserId());
        assertEquals(75, FilterConfigHelper.getInstance().getStyleProgress("skin", person));
    }
}

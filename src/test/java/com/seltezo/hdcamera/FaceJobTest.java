package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.graphics.drawable.GradientDrawable;

import com.seltezo.hdcamera.a.DBHelperFactory;
import com.seltezo.hdcamera.foundation.api.beans.UserBean;
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.media.filter.FilterConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** J26 face memory, from the camera's preview of a picture with a face or of a flat one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceJobTest extends FaceRunner {
    /** J26: a face becomes a person (age, gender, finder colour) shown in a bubble; out of view it is gone; seen again it is the same person. */
    @Test
    public void faceSeenAgainIsTheSamePerson() throws Exception {
        HomeActivity home = start(1);
        List<View> bubbles = new ArrayList<>();
        ((ViewGroup) home.findViewById(R.id.fl_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { bubbles.add(child); }
            public void onChildViewRemoved(View parent, View child) { }
        });
        assertTrue(await(() -> users().size() == 1 && persons().size() == 1) && await(() -> shown(bubbles)));
        UserBean user = users().get(0);
        String colour = DBHelperFactory.Companion.getFaceConfigTable().getFaceConfigById(user.getUser_id()).getFinder_color();
        assertEquals(user.getUser_id(), persons().get(0).getUserId());
        assertTrue(user.getAge() > 0 && user.getGender() > 0);
        assertEquals(AgeGenderUtils.formatAgeGender(user.getAge(), user.getGender()),
                ((TextView) bubbles.get(0).findViewById(R.id.tv_reconize_text)).getText().toString());
        GradientDrawable icon = (GradientDrawable) bubbles.get(0).findViewById(R.id.faceIconLayout).getBackground();
        assertEquals(Color.parseColor(colour), icon.getColor().getDefaultColor());

        comeBack(0);
        assertTrue(await(() -> FilterConfigHelper.getInstance().getFaceParameters().isEmpty()));
        comeBack(1);
        assertTrue(await(() -> persons().size() == 1));
        assertEquals(user.getUser_id(), persons().get(0).getUserId());
        assertEquals(1, users().size());
    }

    /** J26: a face replaced directly by another (no empty frame between them) is another person; the first one back is the first person. */
    @Test
    public void faceReplacedDirectlyIsAnotherPerson() throws Exception {
        start(1);
        assertTrue(await(() -> persons().size() == 1));
        String first = persons().get(0).getUserId();
        comeBack(2);
        assertTrue(await(() -> persons().size() == 1 && !persons().get(0).getUserId().equals(first)));
        comeBack(1);
        assertTrue(await(() -> persons().size() == 1 && persons().get(0).getUserId().equals(first)));
        assertEquals(2, users().size());
    }
}

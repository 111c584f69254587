package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.activity.TempActivity;
import com.seltezo.hdcamera.gui.fragment.PermissionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Jobs of the launcher, HomeActivity, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends AppRunner {
    /** J1: the first launch asks for camera, microphone and location in turn, then passes through TempActivity. */
    @Test
    public void firstLaunchPermissionDialog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PermissionDialogFragment dialog = (PermissionDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.rl_agree_permission).performClick();
        grant(home, PermissionType.CAMERA);
        grant(home, PermissionType.MICROPHONE);
        grant(home, PermissionType.LOCATION);
        assertFalse(AppPreferences.getBoolean("KEY_RECORD_FIRST_LAUNCH", true));
        assertEquals(TempActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

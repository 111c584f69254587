package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltezo.hdcamera.a.DBHelperFactory;
import com.seltezo.hdcamera.foundation.account.UserManager;
import com.seltezo.hdcamera.foundation.api.beans.UserFaceInfoBean;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.util.CameraDirs;
import com.seltezo.hdcamera.service.UpdateDatabaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/** J5: UpdateDatabaseService cleans the camerax database and the temp folder, then makes the anonymous account. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountJobTest extends AppRunner {
    @Test
    public void cleanUpThenAnonymousAccountAndProfile() throws Exception {
        UserFaceInfoBean nobody = new UserFaceInfoBean();
        nobody.setUser_index("7");
        nobody.setUser_id("");
        nobody.setData("{}");
        nobody.setYaw("0");
        nobody.setPitched("0");
        DBHelperFactory.Companion.getUserFaceInfoTable().insert(nobody);
        File temp = new File(CameraDirs.getTempVideoPath(), "temp_CameraX.jpg");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());

        Robolectric.buildService(UpdateDatabaseService.class).create().get()
                .onStartCommand(new android.content.Intent(), 0, 1);

        assertTrue(await(() -> !AppPreferences.getString(UserManager.Companion.getUserInfoKey(), "").isEmpty()));
        assertFalse(AppPreferences.getString(UserManager.Companion.getSessionIdKey(), "").isEmpty());
        assertEquals(0, DBHelperFactory.Companion.getUserFaceInfoTable().getUserFaceInfoList().size());
        assertEquals(1, DBHelperFactory.Companion.getUserTable().findByCondition(null, null).size());
        assertFalse(temp.exists());
    }
}

package com.seltezo.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.seltezo.hdcamera.foundation.api.beans.AccountRegisterTemporaryBean;
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean;
import com.seltezo.hdcamera.foundation.api.request.ApiResponse;
import com.seltezo.hdcamera.foundation.api.request2.AccountRegisterTemporaryRequest;
import com.seltezo.hdcamera.foundation.api.request2.ResourceTypeRequest;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own request classes against the server replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = android.app.Application.class)
public class ApiServerTest extends AppRunner {
    @Before
    public void appContext() {
        SystemUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void temporaryRegistrationIssuesANewSessionEachTime() {
        ApiResponse<AccountRegisterTemporaryBean> first = new AccountRegisterTemporaryRequest().executeSync();
        ApiResponse<AccountRegisterTemporaryBean> second = new AccountRegisterTemporaryRequest().executeSync();
        assertTrue(first.getMessage(), first.isSuccess());
        assertFalse(first.getData().getData().getSessionid().isEmpty());
        assertNotEquals(first.getData().getData().getSessionid(), second.getData().getData().getSessionid());
    }

    @Test
    public void resourceListNamesThePacksTheServerHolds() {
        ApiResponse<ResourceGetBean> styles = new ResourceTypeRequest("style").executeSync();
        assertTrue(styles.getMessage(), styles.isSuccess());
        ResourceGetBean.DataBean.ListBean first = styles.getData().getData().getList().get(0);
        assertTrue(first.getZipurl(), first.getZipurl().startsWith(server.base()));
        ApiResponse<ResourceGetBean> unknown = new ResourceTypeRequest("no-such-type").executeSync();
        assertEquals(0, unknown.getData().getData().getList().size());
    }
}

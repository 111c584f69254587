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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.seltezo.hdcamera.foundation.permission.PermissionType;
import com.seltezo.hdcamera.gui.activity.HomeActivity;
import com.seltezo.hdcamera.gui.activity.AlbumActivity;
import com.seltezo.hdcamera.gui.activity.LoginActivity;
import com.seltezo.hdcamera.gui.activity.SettingActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** J5: UpdateDatabaseService cleans the camerax database and the temp folder, then makes the anonymous account. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobTest extends AppRunner {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void newProcess() {
        resetProcessState();
    }

    /** The user leaves: the login screens close and their camera stops. */
    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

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

    /** A JPEG of the given size, a face-coloured oval on blue when face is set. */
    static File picture(File file, int width, int height, boolean face) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        Paint p = new Paint();
        p.setColor(Color.rgb(230, 180, 150));
        if (face) c.drawOval(width * 0.3f, height * 0.28f, width * 0.7f, height * 0.72f, p);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        return file;
    }

    /** The app after the storage and camera grants (its services run), the camera showing a face: its settings screen. */
    static SettingActivity settings() throws Exception {
        System.setProperty("hdcamera.camera.picture", picture(File.createTempFile("face", ".jpg"), 480, 640, true).getPath());
        HomeActivity home = StartJobTest.home();
        grant(home, PermissionType.STORAGE);
        for (Intent service; (service = Shadows.shadowOf(home).getNextStartedService()) != null; ) {
            Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName()), service).create().startCommand(0, 1);
        }
        grant(home, PermissionType.CAMERA);
        grant(home, PermissionType.MICROPHONE);
        assertTrue(await(() -> !AppPreferences.getString(UserManager.Companion.getSessionIdKey(), "").isEmpty()));
        return StartJobTest.settings(home);
    }

    /** The settings screen's WeChat row: the login screen. */
    LoginActivity login(SettingActivity settings) {
        settings.findViewById(R.id.ll_wechat_login).performClick();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());
        opened.add(login);
        return login.setup().get();
    }

    /** The WeChat app, the sign-in host, answers the app's auth request at its entry activity. */
    static void wechatAnswers(android.app.Activity from, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(from, args);
        Robolectric.buildActivity(WXEntryActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
    }

    /** WeChat vouches for the user (code), whose WeChat profile and avatar fill the editor; "register". */
    static void register(LoginActivity login, String code) throws Exception {
        wechatAnswers(login, 0, code);
        assertTrue(await(() -> login.findViewById(R.id.userEditContainer).getVisibility() == View.VISIBLE
                && !AppPreferences.getString("GUID", "").isEmpty()));
        assertEquals("Mei", ((TextView) login.findViewById(R.id.tv_user_name)).getText().toString());
        login.findViewById(R.id.tv_register).performClick();
        assertTrue(await(login::isFinishing));
    }

    static Path wechatUser(AppRunner runner) throws Exception {
        Path data = StartJobTest.serve(runner, "wx.071aXc9.openid=oMei01", "wx.071aXc9.nickname=Mei", "wx.071aXc9.sex=F",
                "wx.0b2Yd4.openid=oLin02", "wx.0b2Yd4.nickname=Lin", "wx.0b2Yd4.sex=M", "wx.0c3Ze5.openid=oMei01");
        picture(data.resolve("wechat").resolve("oMei01.jpg").toFile(), 64, 64, true);
        return data;
    }

    /** The nickname the settings screen's WeChat row shows. */
    static String nickname(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.tv_nickName)).getText().toString();
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString();
    }

    /** J31: the face data is collected, WeChat vouches for the user, who registers with the WeChat profile; after the
     *  app's preferences are lost the same WeChat user signs in again without the editor. The settings row shows the user. */
    @Test
    public void wechatLoginCollectsFaceDataAndRegisters() throws Exception {
        wechatUser(this);
        SettingActivity settings = settings();
        LoginActivity login = login(settings);
        TextureView preview = login.findViewById(R.id.textureView);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        File faceData = new File(CameraDirs.getCacheDir(), "uploadFaceData.txt");
        assertTrue(await(() -> faceData.length() > 0 && login.findViewById(R.id.collectFinishContainer).getVisibility() == View.VISIBLE));

        login.findViewById(R.id.fl_start_wechat).performClick();
        register(login, "071aXc9");
        assertEquals("normal", AppPreferences.getString("USER_TYPE", ""));
        assertFalse(AppPreferences.getString("SESSION_ID", "").isEmpty());
        assertEquals("Mei", nickname(settings));

        String user = AppPreferences.getString("USER_ID", "");
        opened.remove(0).pause().stop().destroy();
        for (String prefs : new File(settings.getDataDir(), "shared_prefs").list()) {
            settings.getSharedPreferences(prefs.replace(".xml", ""), 0).edit().clear().commit();
        }
        SettingActivity reinstalled = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LoginActivity again = login(reinstalled);
        wechatAnswers(again, BaseResp.ErrCode.ERR_OK, "0c3Ze5");
        assertTrue(await(again::isFinishing));
        assertEquals(View.GONE, again.findViewById(R.id.userEditContainer).getVisibility());
        assertEquals(user, AppPreferences.getString("USER_ID", ""));
        assertEquals("Mei", nickname(reinstalled));
    }

    /** J32: the registered user's profile comes from the server; nickname, sex and avatar are changed and saved. */
    @Test
    public void profileIsShownEditedAndSaved() throws Exception {
        wechatUser(this);
        SettingActivity settings = settings();
        register(login(settings), "071aXc9");
        picture(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/CameraX_2026_12_16_12_00_00.jpg"), 96, 96, true);
        String guid = AppPreferences.getString("GUID", "");

        LoginActivity edit = login(settings);
        TextView name = edit.findViewById(R.id.tv_user_name);
        assertTrue(await(() -> "Mei".equals(name.getText().toString())));
        name.performClick();
        android.view.ViewGroup dialog = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) dialog.getChildAt(0)).setText("Mei Lin");
        dialog.getChildAt(1).performClick();
        edit.findViewById(R.id.switchButton).performClick();
        edit.findViewById(R.id.iv_user_icon).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, Shadows.shadowOf(edit).getNextStartedActivity()).setup().get();
        RecyclerView grid = album.findViewById(R.id.albumRecyclerView);
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 1));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        assertTrue(await(() -> !guid.equals(AppPreferences.getString("GUID", guid))));
        edit.findViewById(R.id.tv_register).performClick();
        assertTrue(await(edit::isFinishing));
        assertEquals("更新数据成功", toast());
        assertEquals("Mei Lin", nickname(settings));

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(await(() -> "Mei Lin".equals(((TextView) again.findViewById(R.id.tv_nickName)).getText().toString())));
    }

    /** J31, J32 rules: a cancelled WeChat sign-in is told; a new profile without an avatar is refused with its toast. */
    @Test
    public void cancelledSignInAndNewProfileWithoutAvatar() throws Exception {
        wechatUser(this);
        LoginActivity login = login(settings());
        wechatAnswers(login, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(login.getString(R.string.login_cancle), toast());

        wechatAnswers(login, BaseResp.ErrCode.ERR_OK, "0b2Yd4");
        assertTrue(await(() -> "Lin".equals(((TextView) login.findViewById(R.id.tv_user_name)).getText().toString())));
        login.findViewById(R.id.tv_register).performClick();
        assertEquals("请上传头像", toast());
        assertFalse(login.isFinishing());
        assertEquals("", AppPreferences.getString("USER_TYPE", ""));
    }
}

/*
 * Receives the result of a WeChat login request, turns it into an AuthEvent posted through
 * EventPoster, and then closes itself. onCreate registers the app with the WeChat API and passes
 * the launching intent to handleIntent, which calls back onReq or onResp on this activity. onResp
 * sorts the response by error code into success, user cancel or other failure.
 */
package com.seltezo.hdcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.event.AuthEvent;
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doki_activity_wx_entry);
        // Creation and registration come before handleIntent, which reads the intent and calls
        // onReq or onResp on this activity as the handler.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        MDLog.e("devtag","onCreatemIWXAPI");

    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        MDLog.e("devtag",req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        MDLog.e("devtag","onResp");
        // Each branch copies the response into a Bundle and rebuilds it as a SendAuth.Resp so the
        // handler gets the auth-specific fields, then finishes the activity.
        switch (resp.errCode) {
            // Any error other than a user cancel is reported as a failed authorization
            default: {
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                handleAuthDenied(new SendAuth.Resp(bundle));
                finish();
            }
            break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                handleAuthCancel(new SendAuth.Resp(bundle));
                finish();
            }
            break;
            case BaseResp.ErrCode.ERR_OK: {
                String token = ((SendAuth.Resp) resp).code;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                handleAuthSuccess(new SendAuth.Resp(bundle));
                finish();
            }
            break;
        }
    }


    /**
     * A user cancel is posted as AuthEvent code 102, separate from the 101 used for the other
     * failures.
     */
    private void handleAuthCancel(SendAuth.Resp resp) {
        EventPoster.postEvent(new AuthEvent(102));
    }

    private void handleAuthDenied(SendAuth.Resp resp) {
        EventPoster.postEvent(new AuthEvent(101));

    }

    /**
     * Posts code 100 together with the returned auth code only when that code is non-empty; an
     * empty code is reported like a denial, with 101, and a null response posts nothing.
     */
    private void handleAuthSuccess(SendAuth.Resp resp) {
        if (resp == null) {
            return;
        }
        if (!TextUtils.isEmpty(resp.code)) {
            EventPoster.postEvent(new AuthEvent(100, resp.code));
        } else {
            EventPoster.postEvent(new AuthEvent(101));

        }
    }

}

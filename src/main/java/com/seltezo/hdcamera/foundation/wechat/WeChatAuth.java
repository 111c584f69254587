/*
 * Wraps the WeChat SDK handle for login. The constructor creates it from the app context and the
 * configured app id, then registers the app; every other method relies on that. startAuth runs the
 * base hook first, then sends a login request carrying the configured scope.
 */
package com.seltezo.hdcamera.foundation.wechat;

import com.seltezo.hdcamera.foundation.util.SystemUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuth extends WeChatAuthBase {

    private IWXAPI api;

    public WeChatAuth() {
        api = WXAPIFactory.createWXAPI(SystemUtils.getAppContext(),
                WeChatConstants.appId, false);
        api.registerApp(WeChatConstants.appId);
    }

    public void unregister() {
        api.unregisterApp();
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }


    @Override
    public void startAuth() {
        super.startAuth();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = WeChatConstants.authScope;
        // The state is the send time in milliseconds, as decimal text.
        req.state = "" + System.currentTimeMillis();
        api.sendReq(req);
    }
}

/*
 * Holds the WeChat app ids and the login scope that WeChatAuth uses for its request. It also holds
 * a key for passing the returned login code, and action strings for the outcomes of login, sharing
 * and payment; payment has no cancel action.
 */
package com.seltezo.hdcamera.foundation.wechat;

public interface WeChatConstants {

    String appId = "YOUR_WECHAT_APP_ID";
    String secondaryAppId = "YOUR_SECONDARY_WECHAT_APP_ID";

    String authScope = "snsapi_userinfo";
    String codeParamKey = "param_wx_code";

    String actionCodeSuccess = "com.talvetra.honeyapp.wx.code_success";
    String actionCodeFailed = "com.talvetra.honeyapp.wx.code_failed";
    String actionCodeCancel = "com.talvetra.honeyapp.wx.code_cancel";

    String actionShareSuccess = "com.talvetra.honeyapp.wx.share_success";
    String actionShareFailed = "com.talvetra.honeyapp.wx.share_failed";
    String actionShareCancel = "com.talvetra.honeyapp.wx.share_cancel";

    String actionPaySuccess = "com.talvetra.honeyapp.wx.pay_success";
    String actionPayFailed = "com.talvetra.honeyapp.wx.pay_failed";
}

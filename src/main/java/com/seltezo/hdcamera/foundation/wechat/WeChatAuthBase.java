/*
 * Supplies an empty startAuth hook, which WeChatAuth calls through super before it sends its own
 * login request.
 */
package com.seltezo.hdcamera.foundation.wechat;

public class WeChatAuthBase {

    public void startAuth() {

    }
}

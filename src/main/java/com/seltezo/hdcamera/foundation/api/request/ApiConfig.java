/*
 * Holds the relative endpoint paths used by the API request classes, a single base URL, and a set
 * that collects most of those paths when the class loads. Several public fields are non-final
 * statics, and each *_ALT field copies another path. The set is filled once from whatever the
 * fields hold when the static block runs, so reassigning a field later does not change the set.
 * getBaseUrl returns the same literal as BASE_URL, and ApiRequest compares a request URL against
 * it to decide whether to add its session headers.
 */
package com.seltezo.hdcamera.foundation.api.request;

import java.util.HashSet;
import java.util.Set;

public class ApiConfig
{
    /**
     * Not final, so code elsewhere can reassign it, but the set keeps the value this field had
     * when the class was initialised.
     */
    public static String CONFIG_PUBLIC_GET_PATH = "/config/public/get";
    public static final String WX_STATUS_PATH = "/account/register/wx_status";
    public static final String WX_REGISTER_PATH = "/account/register/wx_register";
    public static final String UPLOAD_FACE_AVATAR_PATH = "/upload/face/avatar";
    public static final String USER_PROFILE_UPDATE_PATH = "/user/profile/update";
    public static final String USER_PROFILE_GET_PATH = "/user/profile/get";
    public static final String CONFIG_USER_AB_PATH = "/config/user/ab";
    public static final String BASE_URL = "https://api.app.example";
    public static final String BASE_URL_ALT = "https://api.app.example";
    public static final String CAMERA_PATH = "/camera";
    public static final String PROFILE_ME_PATH = "/user/profile/me";
    public static final String REGISTER_TEMPORARY_PATH = "/account/register/temporary";
    public static final String REGISTER_WEIXIN_STATUS_PATH = "/account/register/wexin_status";
    public static final String SESSION_LOGOUT_PATH = "/account/session/logout";
    public static final String REGISTER_WEIXIN_PATH = "/account/register/wexin";
    public static final String CONFIG_USER_GET_PATH = "/config/user/get";
    public static final String CONFIG_USER_SAVE_PATH = "/config/user/save";
    public static final String CONFIG_FACE_MATCH_PATH = "/config/face/match";
    public static final String USER_CONFIG_PUBLIC_PATH = "/user/config/public";
    public static final String EFFECT_FILTER_TYPE_PATH = "/effect/filter/type";
    public static final String UPLOAD_FACE_MATCH_PATH = "/upload/face/match";
    public static final String CONFIG_FACE_QUERY_PATH = "/config/face/query";
    public static String CONFIG_APP_PACKAGE_PATH = "/config/app/package";
    public static String RESOURCE_LIST_PATH = "/resource/list/get";
    /**
     * Evaluates to the camera prefix followed by the profile path, giving
     * "/camera/user/profile/me", which is a separate entry from PROFILE_ME_PATH.
     */
    public static String CAMERA_PROFILE_ME_PATH = CAMERA_PATH.concat(PROFILE_ME_PATH);
    public static String REGISTER_TEMPORARY_PATH_ALT = REGISTER_TEMPORARY_PATH;
    public static String LOGIN_WX_PATH = "/account/login/wx_login";
    public static String CONFIG_USER_GET_PATH_ALT = CONFIG_USER_GET_PATH;
    public static String CONFIG_USER_SAVE_PATH_ALT = CONFIG_USER_SAVE_PATH;
    public static String UPLOAD_FACE_SAVE_PATH = "/upload/face/save";
    public static String UPLOAD_FACE_MATCH_PATH_ALT = UPLOAD_FACE_MATCH_PATH;
    public static String CONFIG_FACE_QUERY_PATH_ALT = CONFIG_FACE_QUERY_PATH;
    public static String CONFIG_USER_SHOOT_PATH = "/config/user/shoot";
    /**
     * A HashSet stores each distinct string once, so the five *_ALT aliases add nothing and the 30
     * add calls below yield 25 entries.
     */
    private static final Set<String> PATH_WHITELIST = new HashSet<>();

    static {
        PATH_WHITELIST.add(PROFILE_ME_PATH);
        PATH_WHITELIST.add(REGISTER_TEMPORARY_PATH);
        PATH_WHITELIST.add(REGISTER_WEIXIN_STATUS_PATH);
        PATH_WHITELIST.add(SESSION_LOGOUT_PATH);
        PATH_WHITELIST.add(REGISTER_WEIXIN_PATH);
        PATH_WHITELIST.add(CONFIG_USER_GET_PATH);
        PATH_WHITELIST.add(CONFIG_USER_SAVE_PATH);
        PATH_WHITELIST.add(CONFIG_FACE_MATCH_PATH);
        PATH_WHITELIST.add(USER_CONFIG_PUBLIC_PATH);
        PATH_WHITELIST.add(UPLOAD_FACE_MATCH_PATH);
        PATH_WHITELIST.add(CONFIG_FACE_QUERY_PATH);
        PATH_WHITELIST.add(CONFIG_APP_PACKAGE_PATH);
        PATH_WHITELIST.add(RESOURCE_LIST_PATH);
        PATH_WHITELIST.add(EFFECT_FILTER_TYPE_PATH);
        PATH_WHITELIST.add(CAMERA_PROFILE_ME_PATH);
        PATH_WHITELIST.add(REGISTER_TEMPORARY_PATH_ALT);
        PATH_WHITELIST.add(LOGIN_WX_PATH);
        PATH_WHITELIST.add(CONFIG_USER_GET_PATH_ALT);
        PATH_WHITELIST.add(CONFIG_USER_SAVE_PATH_ALT);
        PATH_WHITELIST.add(UPLOAD_FACE_SAVE_PATH);
        PATH_WHITELIST.add(UPLOAD_FACE_MATCH_PATH_ALT);
        PATH_WHITELIST.add(CONFIG_FACE_QUERY_PATH_ALT);
        PATH_WHITELIST.add(CONFIG_USER_SHOOT_PATH);
        PATH_WHITELIST.add(CONFIG_PUBLIC_GET_PATH);
        PATH_WHITELIST.add(WX_STATUS_PATH);
        PATH_WHITELIST.add(WX_REGISTER_PATH);
        PATH_WHITELIST.add(UPLOAD_FACE_AVATAR_PATH);
        PATH_WHITELIST.add(USER_PROFILE_UPDATE_PATH);
        PATH_WHITELIST.add(USER_PROFILE_GET_PATH);
        PATH_WHITELIST.add(CONFIG_USER_AB_PATH);
    }

    /**
     * Returns the live set itself, so anything a caller adds or removes changes it for every other
     * user.
     */
    public static Set<String> getPathWhitelist() {
        return PATH_WHITELIST;
    }

    /**
     * Returns a literal equal to BASE_URL rather than reading the constant, so changing BASE_URL
     * alone would not change this result.
     */
    public static String getBaseUrl()
    {
        return "https://api.app.example";
    }
}

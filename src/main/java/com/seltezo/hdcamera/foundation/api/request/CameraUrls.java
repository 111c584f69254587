/*
 * Turns a whitelisted path into a full camera API URL, and returns an empty string for any path
 * missing from ApiConfig's whitelist.
 */
package com.seltezo.hdcamera.foundation.api.request;

public class CameraUrls {

    public static String buildCameraUrl(String urlPath) {

        if (!ApiConfig.getPathWhitelist().contains(urlPath)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        // The base comes from the hdcamera.api.base system property, with a built-in fallback, so
        // a path /x yields base + "/camera/x".
        sb.append(System.getProperty("hdcamera.api.base", "https://api.photo-app.example"));
        sb.append("/camera");
        sb.append(urlPath);

        return sb.toString();

    }
}

/*
 * Supplies a channel string and a persistent device identifier. The channel is taken from the name
 * of the first APK entry that starts with a fixed prefix, and it is cached in the static channel
 * field under a lock; initChannel fills that cache up front. The device identifier is cached in
 * SharedPreferences. It is read from telephony when available and is otherwise derived as a hash
 * of build fields, the Android ID and the Wi-Fi MAC.
 */
package com.seltezo.hdcamera.foundation.util;

import android.content.Context;

import com.seltezo.hdcamera.config.AppConfig;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 手机设备信息
 */

public class DeviceInfo {
    private static final String DEVICE_ID_KEY = "tag_deviceId";
    public static boolean loaded = false;
    public static boolean initialized = false;
    public static String channel;
    public static String deviceId;
    private static Object LOCK = new Object();


    public static final void initChannel(Context context) { // 初始化渠道号
        channel = DeviceInfo.readChannelFromApk(context, "META-INF/honeyapp");

    }

    /**
     * 返回渠道号，调试状态下返回 "1"
     *
     * @return String；
     */
    public static String getChannel() {
        // In debug builds the channel is always "1" and the APK is never read.
        if (AppConfig.DEBUG) {//调试状态
            return "1";
        }
        Context context = SystemUtils.getAppContext();
        return DeviceInfo.readChannelFromApk(context, "META-INF/honeyapp");
    }

    private static String readChannelFromApk(Context context, String prefix) {
        // This fast path skips the lock. The emptiness check is repeated inside the lock so that
        // only one thread scans the APK.
        if (!StringUtils.isEmpty(channel)) return channel;

        synchronized (LOCK) {
            if (StringUtils.isEmpty(channel)) {
                ZipFile appZipFile = null;
                String apkPath = context.getApplicationInfo().sourceDir;
                String manifestFile = "";
                try {
                    appZipFile = new ZipFile(apkPath);

                    // The installed APK is opened as a zip and only entry names are examined; the
                    // first entry with the prefix wins.
                    for (Enumeration enumeration = appZipFile.entries(); enumeration.hasMoreElements(); ) {
                        String entryName = ((ZipEntry) enumeration.nextElement()).getName();

                        if (entryName.startsWith(prefix)) {
                            manifestFile = entryName;
                            break;
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (appZipFile != null) {
                        try {
                            appZipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The channel is the text after the first 'c' in the entry name:
                // "META-INF/honeyapp_c42" splits into "META-INF/honeyapp_" and "42", giving "42".
                // A single piece results from no matching entry, an IO failure before a match, or
                // a name ending in 'c' (split drops trailing empty strings). Any of these yields
                // the fallback "android", which is cached too.
                String[] meta = manifestFile.split("c");
                if (meta == null || meta.length < 2) {
                    return DeviceInfo.channel = "android";
                } else {
                    DeviceInfo.channel = manifestFile.substring(meta[0].length() + 1);
                    return DeviceInfo.channel;
                }
            } else {
                return channel;
            }
        }
    }

    private static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        // Once a non-empty ID is stored under this key, every later call returns it without
        // touching telephony or Wi-Fi.
        String devId = sp.getString(DEVICE_ID_KEY, "");
        if (!TextUtils.isEmpty(devId)) return devId;


        final int hashBase = 10;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                devId = tm.getDeviceId();
            } else {
                devId = null;
            }

            if (!TextUtils.isEmpty(devId)) {
                devId = devId.trim();
                // A telephony ID is trimmed and stored, then returned by the final return
                // statement.
                sp.edit().putString(DEVICE_ID_KEY, devId).apply();
            } else {
                StringBuilder temp = new StringBuilder();
                // Each Build field contributes the last digit of its length, so a MODEL of length
                // 12 adds 2. With the "35" prefix the whole string is 15 characters.
                temp.append("35").append(Build.BOARD.length() % hashBase)
                        .append(Build.BRAND.length() % hashBase).append(Build.CPU_ABI.length() % hashBase)
                        .append(Build.DEVICE.length() % hashBase).append(Build.DISPLAY.length() % hashBase)
                        .append(Build.HOST.length() % hashBase).append(Build.ID.length() % hashBase)
                        .append(Build.MANUFACTURER.length() % hashBase).append(Build.MODEL.length() % hashBase)
                        .append(Build.PRODUCT.length() % hashBase).append(Build.TAGS.length() % hashBase)
                        .append(Build.TYPE.length() % hashBase).append(Build.USER.length() % hashBase); // 13 digits
                String buildId = temp.toString();

                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                String mac = null;
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    try {
                        WifiInfo wifiInfo = wm.getConnectionInfo();
                        mac = wifiInfo.getMacAddress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // At this point devId is null or empty, and string concatenation turns any null
                // part, including a missing Android ID or MAC, into the text "null".
                String id = devId + buildId + androidId + mac;

                MessageDigest digester = MessageDigest.getInstance("MD5");
                digester.update(id.getBytes(), 0, id.length());
                byte[] digest = digester.digest();
                String deviceId = "";
                // Each digest byte becomes two lowercase hex digits, with a leading 0 when the
                // value is 15 or less (0x0A gives "0a"). The 32-character result is then
                // upper-cased and cut to its first 15 characters.
                for (byte aDigest : digest) {
                    int v = aDigest & 0xFF;
                    if (v <= 0xF)
                        deviceId += "0";
                    deviceId += Integer.toHexString(v);
                }
                deviceId = deviceId.toUpperCase();
                if (deviceId.length() > 15) deviceId = deviceId.substring(0, 15);
                deviceId = deviceId.trim();

                sp.edit().putString(DEVICE_ID_KEY, deviceId).apply();

                return deviceId;
            }
        } catch (Throwable e) { // just in case
            // Any failure, including a missing permission or digest algorithm, falls back to a
            // random UUID. It is stored so that later calls return the same value.
            devId = UUID.randomUUID().toString();
            sp.edit().putString(DEVICE_ID_KEY, devId).apply();
        }

        return devId;
    }
}

/*
 * Produces a device identifier that stays the same across app launches. getDeviceId caches the
 * value in memory, and otherwise reads it from a file in the app's files directory, writing that
 * file first if it is missing. writeDeviceIdFile stores a name-based UUID of ANDROID_ID, or a
 * value from generateDeviceId when ANDROID_ID equals the excluded constant or the UUID comes out
 * empty. generateDeviceId prefers the telephony device id and otherwise hashes build, ANDROID_ID
 * and MAC data; as a last resort it uses a random UUID.
 */
package com.seltezo.hdcamera.foundation.util;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceId {
    public static final String packageName = "com.seltezo.hdcamera";
    /**
     * The file name is fixed per package, because nameUUIDFromBytes gives the same UUID for the
     * same input bytes every time.
     */
    private static final String androidIdFileName = "ANDROID-ID-" + UUID.nameUUIDFromBytes((packageName + "moliveuuid").getBytes());
    private static String cachedDeviceId;
    private static final String deviceIdTag = "tag_deviceId";

    public DeviceId() {
    }

    /**
     * The method is synchronized so that concurrent first calls do not both create the file. After
     * the first success, the cached value is returned without touching the disk.
     */
    public synchronized static String getDeviceId() {
        if (cachedDeviceId == null) {
            try {
                File file = new File(SystemUtils.getAppContext().getFilesDir(), androidIdFileName);
                if (!file.exists()) {
                    writeDeviceIdFile(file);
                }

                cachedDeviceId = readDeviceIdFile(file);
            } catch (Exception e) {
                // If reading or writing the file throws, the id is a UUID derived from ANDROID_ID
                // that is not saved anywhere; the finally block then replaces an empty result with
                // a generated id.
                cachedDeviceId = UUID.nameUUIDFromBytes(Settings.Secure.getString(SystemUtils.getAppContext().getContentResolver(), "android_id").getBytes()).toString();
            } finally {
                if (StringUtils.isEmpty(cachedDeviceId)) {
                    cachedDeviceId = generateDeviceId();
                }

            }
        }

        return cachedDeviceId;
    }

    private static String readDeviceIdFile(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // The whole file is read in a single buffer and decoded with the platform default charset,
        // the same charset getBytes used in writeDeviceIdFile.
        byte[] bytes = new byte[(int)randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        return new String(bytes);
    }

    private static void writeDeviceIdFile(File file) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(file);
        boolean written = false;
        try {
            String deviceId;
            // A name-based UUID of ANDROID_ID is used unless ANDROID_ID equals this one fixed
            // value, in which case an id is generated instead.
            if (!"9774d56d682e549c".equalsIgnoreCase(Settings.Secure.getString(SystemUtils.getContentResolver(), "android_id"))) {
                deviceId = UUID.nameUUIDFromBytes(Settings.Secure.getString(SystemUtils.getContentResolver(), "android_id").getBytes()).toString();
            } else {
                deviceId = generateDeviceId();
            }

            if (StringUtils.isEmpty(deviceId)) {
                deviceId = generateDeviceId();
            }

            outputStream.write(deviceId.getBytes());
            // The flag is set only after a full write. If anything throws first, the file is
            // deleted in the finally block, so the next call writes it again rather than reading a
            // partial id.
            written = true;
        } finally {
            try {
                outputStream.close();
            } finally {
                if (!written) {
                    file.delete();
                }
            }
        }
    }

    // Uses the telephony device id if present, otherwise an MD5 over build properties, ANDROID_ID and MAC address
    private static String generateDeviceId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)SystemUtils.getAppContext().getSystemService("phone");
            String telephonyId = null;
            if (telephonyManager != null) {
                telephonyId = telephonyManager.getDeviceId();
            }

            if (!TextUtils.isEmpty(telephonyId)) {
                // When a telephony id exists, it is returned trimmed and nothing is hashed.
                return telephonyId.trim();
            }

            // "35" followed by the length modulo 10 of each of the 13 build fields gives a
            // 15-character string; for example, a BOARD of length 7 adds the digit 7.
            String buildId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
            String androidId = Settings.Secure.getString(SystemUtils.getContentResolver(), "android_id");
            WifiManager wifiManager = (WifiManager)SystemUtils.getAppContext().getSystemService("wifi");
            String macAddress = null;
            if (wifiManager != null) {
                try {
                    macAddress = wifiManager.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // At this point telephonyId is null or empty, and string concatenation turns null into
            // the text "null"; a null ANDROID_ID or MAC address is handled the same way.
            String combined = telephonyId + buildId + androidId + macAddress;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(combined.getBytes(), 0, combined.length());
            byte[] hash = digest.digest();
            String hex = "";
            byte[] bytes = hash;
            int length = hash.length;

            for(int i = 0; i < length; ++i) {
                byte b = bytes[i];
                int value = b & 255;
                // Pads bytes 0 to 15 with a leading zero so each byte becomes exactly two hex
                // digits; for example, byte 0x0A gives "0a", which the uppercase step turns into
                // "0A".
                if (value <= 15) {
                    hex = hex + "0";
                }

                hex = hex + Integer.toHexString(value);
            }

            hex = hex.toUpperCase();
            // The 16-byte MD5 gives 32 hex characters, and only the first 15 are kept.
            if (hex.length() > 15) {
                hex = hex.substring(0, 15);
            }

            return hex.trim();
        } catch (Throwable e) {
            // Any failure, including a missing MD5 provider or a security exception, falls back to
            // a random UUID, which differs on every call unless writeDeviceIdFile has saved it.
            return UUID.randomUUID().toString();
        }
    }
}

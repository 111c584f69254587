/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as hex text. Every hex
 * conversion funnels into encodeHex with either a lower-case or an upper-case digit table.
 */
package com.seltezo.hdcamera.foundation.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final int BUFFER_SIZE = 10240;

    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    public static String md5String(String s) {
        // Null or empty input returns the empty string rather than the digest of zero bytes; other
        // strings are hashed from their default-charset bytes.
        if (TextUtils.isEmpty(s)) return "";
        return bytesToHex(md5Digest(s.getBytes()));
    }

    public static byte[] md5Digest(byte[] bytes) {
        byte[] result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            // The result stays null if no MD5 provider exists.
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String md5File(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER_SIZE];
            // The file is streamed in 10240-byte chunks until read returns -1, so memory use does
            // not grow with file size. Any failure, including a missing file, returns null.
            int length = fis.read(buffer, 0, BUFFER_SIZE);
            while (length > -1) {
                md.update(buffer, 0, length);
                length = fis.read(buffer, 0, BUFFER_SIZE);
            }

            byte[] data = md.digest();

            return bytesToHex(data);
        } catch (Exception ex) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String bytesToHex(byte[] bytes) {
        return new String(bytesToHexChars(bytes));
    }


    public static char[] bytesToHexChars(byte[] bytes) {
        return toHexChars(bytes, true);
    }

    public static char[] toHexChars(byte[] bytes, boolean toLowerCase) {
        return encodeHex(bytes, toLowerCase ? HEX_LOWER : HEX_UPPER);
    }

    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Output is twice the input length, high nibble first: with the lower-case table the byte
        // 0xAB becomes 'a' then 'b'.
        char[] out = new char[l << 1];
        int i = 0;

        for (int j = 0; i < l; ++i) {
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }

        return out;
    }
}

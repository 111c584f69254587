/*
 * Builds and lazily creates the app's working directories, nearly all under a "cameraX" folder at
 * the root of external storage. The static initializer fixes rootDir and the derived path strings
 * first, then each getter keeps its File in a static field on first use. Every call runs mkdirs
 * when the directory is missing, so a folder deleted while the app runs is created again.
 * isWhitelisted, a lookup of an id in a fixed string array, is also kept here.
 */
package com.seltezo.hdcamera.foundation.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class CameraDirs {
    public static final String rootFolderName = "cameraX";
    /**
     * Overwritten by each getBasePath call; it holds the last base path handed out.
     */
    public static String basePath;
    /**
     * The list contains some ids more than once; this does not change isWhitelisted's answer,
     * because the scan stops at the first match.
     */
    private static String[] whitelistIds = new String[]{"372763734", "253531176", "392902646", "392950174", "281529645", "328400725", "272827118", "272354422", "272996829", "269629996", "23503905", "324777038", "286877553", "234287188", "330192897", "369685912", "341883367", "355423628", "183633118", "271218911", "272118760", "269983499", "419323443", "269622414", "296410754", "254020544", "382138213", "372822798", "271019615", "272240669", "270122895", "281529645", "272500479", "271054980", "269966790", "387978667", "272720343", "271114436", "271014780", "269383073", "272354422", "331740261", "397653004", "412488201", "414115697", "272982187", "420825197", "350352767", "330192876", "269507452", "270690139", "270367219", "100647", "3719463", "381112318", "427388133"};
    public static final String rootDir;
    private static File spareDir;
    private static final String usersSuffix = "/users";
    private static final String tempSuffix = "/temp";
    private static final String tempVideoSuffix = "/temp_video";
    private static final String crashTempSuffix = "/crashtemp";
    public static final String externalRoot;
    public static File cacheFolder;
    private static File tempDir;
    private static File tempVideoDir;
    private static File crashTempDir;
    private static final String videosSuffix = "/videos";
    private static final String musicSuffix = "/music";
    private static final String recordSuffix = "/videos/record";
    private static final String downloadSuffix = "/videos/download";
    private static final String apksSuffix = "/apks";
    private static final String exportSuffix = "/videos/export";
    private static final String effectExportSuffix = "/videos/export/effect";
    private static final String taskExportSuffix = "/videos/export/task";
    private static final String exportVideoSuffix = "/videos/export/exportVideo";
    private static final String feedVideoSuffix = "/feedvideo";
    private static File recordDir;
    private static File downloadDir;
    private static File apksDir;
    public static File tmpDir;
    private static File uploadTmpDir;
    private static File rootFile;
    private static File dnnModelDir;
    private static File facegiftDir;
    private static File liveEffectDir;
    private static File filtersDir;
    private static File posterDir;
    private static File effectShotDir;
    private static File rootCacheDir;
    private static File indexFilterDir;
    private static File watermarkDir;
    private static File screenRecordDir;
    private static File screenRecordSubDir;
    private static File screenCaptureDir;
    public static File logDir;
    public static File contactDir;
    public static File pbLogDir;
    public static File geoDir;
    public static File apkDir;
    public static File videoDir;
    public static File exportDir;
    public static final String usersPath;
    public static final String tempPath;
    public static final String tempVideoPath;
    public static final String crashTempPath;
    public static String recordPath;
    public static String downloadPath;
    public static String apksPath;
    public static final String filePrefix = "CameraX_";
    public static boolean enabled = true;
    public static final String patchSuffix = "/patch";

    public CameraDirs() {
    }

    /**
     * The cache File is built once from getBasePath and then reused, so a later change to the base
     * path does not move it.
     */
    public static final File getCacheDir() {
        if (cacheFolder == null) {
            cacheFolder = new File(getBasePath() + "/cache");
        }

        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        return cacheFolder;
    }

    /**
     * Both branches test a constant, so this always resolves to the same path; the result is also
     * stored in the public basePath field.
     */
    public static final String getBasePath() {
        if (!TextUtils.isEmpty("")) {
            return getUsersDir().getAbsolutePath();
        } else {
            String localUserPath = usersPath;
            basePath = !TextUtils.isEmpty("") ? usersPath + "/" : localUserPath;
            return basePath;
        }
    }

    public static final File getUsersDir() {
        File file = new File(usersPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static final File getGeoDir() {
        File file = new File(SystemUtils.getAppContext().getFilesDir(), "geo");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Creates the root folder and makes sure a ".nomedia" entry exists inside it, and every
     * sub-directory getter below goes through this method. The static initializer also calls it
     * while the class loads.
     */
    public static final File getRootDir() {
        if (rootFile == null) {
            rootFile = new File(rootDir);
        }

        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        if (!(new File(rootFile, ".nomedia")).exists()) {
            (new File(rootFile, ".nomedia")).mkdirs();
        }

        return rootFile;
    }

    public static final File getDnnModelDir() {
        if (dnnModelDir == null) {
            dnnModelDir = new File(getRootDir(), "dnnModel");
        }

        if (!dnnModelDir.exists()) {
            dnnModelDir.mkdirs();
        }

        return dnnModelDir;
    }

    public static final File getFacegiftDir() {
        if (facegiftDir == null) {
            facegiftDir = new File(getRootDir(), "facegift");
        }

        if (!facegiftDir.exists()) {
            facegiftDir.mkdirs();
        }

        return facegiftDir;
    }

    public static final File getRootCacheDir() {
        if (rootCacheDir == null) {
            rootCacheDir = new File(getRootDir(), "cache");
        }

        if (!rootCacheDir.exists()) {
            rootCacheDir.mkdirs();
        }

        return rootCacheDir;
    }

    public static final File getLiveEffectDir() {
        if (liveEffectDir == null) {
            liveEffectDir = new File(getRootDir(), "liveeffect");
        }

        if (!liveEffectDir.exists()) {
            liveEffectDir.mkdirs();
        }

        return liveEffectDir;
    }

    public static final File getFiltersDir() {
        if (filtersDir == null) {
            filtersDir = new File(getRootDir(), "filters");
        }

        if (!filtersDir.exists()) {
            filtersDir.mkdirs();
        }

        return filtersDir;
    }

    public static final File getPosterDir() {
        if (posterDir == null) {
            posterDir = new File(getRootDir(), "poster");
        }

        if (!posterDir.exists()) {
            posterDir.mkdirs();
        }

        return posterDir;
    }

    public static final File getEffectShotDir() {
        if (effectShotDir == null) {
            effectShotDir = new File(getRootDir(), "effectshot");
        }

        if (!effectShotDir.exists()) {
            effectShotDir.mkdirs();
        }

        return effectShotDir;
    }

    public static final File getIndexFilterDir() {
        if (indexFilterDir == null) {
            indexFilterDir = new File(getRootDir(), "indexFilter");
        }

        if (!indexFilterDir.exists()) {
            indexFilterDir.mkdirs();
        }

        return indexFilterDir;
    }

    public static final File getWatermarkDir() {
        if (watermarkDir == null) {
            watermarkDir = new File(getRootDir(), "watermark");
        }

        if (!watermarkDir.exists()) {
            watermarkDir.mkdirs();
        }

        return watermarkDir;
    }

    public static final File getScreenRecordDir() {
        if (screenRecordDir == null) {
            screenRecordDir = new File(getRootDir(), "screenrecoder");
        }

        if (!screenRecordDir.exists()) {
            screenRecordDir.mkdirs();
        }

        return screenRecordDir;
    }

    /**
     * Only the most recently requested sub-directory is cached; asking for a different name
     * replaces the cached File, so alternating names rebuild it on each call.
     */
    public static final File getScreenRecordSubDir(String subDirName) {
        if (screenRecordSubDir == null) {
            screenRecordSubDir = new File(getScreenRecordDir(), subDirName);
        } else if (!screenRecordSubDir.equals(new File(getScreenRecordDir(), subDirName))) {
            screenRecordSubDir = new File(getScreenRecordDir(), subDirName);
        }

        if (!screenRecordSubDir.exists()) {
            screenRecordSubDir.mkdirs();
        }

        return screenRecordSubDir;
    }

    public static final File getScreenCaptureDir() {
        if (screenCaptureDir == null) {
            screenCaptureDir = new File(getRootDir(), "screencaptrue");
        }

        if (!screenCaptureDir.exists()) {
            screenCaptureDir.mkdirs();
        }

        return screenCaptureDir;
    }

    /**
     * Null or empty ids are rejected at once; otherwise a linear scan with exact, case-sensitive
     * string equality is made against the fixed list.
     */
    public static boolean isWhitelisted(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return false;
        } else {
            for(int i = 0; i < whitelistIds.length; ++i) {
                if (whitelistIds[i].equals(orderId)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Unlike the cached getters, this one and getContactDir build a new File from getBasePath on
     * each call.
     */
    public static File getPbLogDir() {
        File file = new File(getBasePath() + "/pbLog");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static File getContactDir() {
        File file = new File(getBasePath() + "/contact");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * apksPath is public and mutable, but it is read only on the first call; once apksDir is
     * cached, later changes to apksPath are ignored. The same holds for recordPath in
     * getRecordPath.
     */
    public static String getApksPath() {
        if (apksDir == null) {
            apksDir = new File(apksPath);
        }

        if (!apksDir.exists()) {
            apksDir.mkdirs();
        }

        return apksDir.getAbsolutePath();
    }

    public static String getRecordPath() {
        if (recordDir == null) {
            recordDir = new File(recordPath);
        }

        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        return recordDir.getAbsolutePath();
    }

    public static String getTempVideoPath() {
        if (tempVideoDir == null) {
            tempVideoDir = new File(tempVideoPath);
        }

        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }

        return tempVideoDir.getAbsolutePath();
    }

    public static final String getTempPath() {
        if (tempDir == null) {
            tempDir = new File(tempPath);
        }

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        return tempDir.getAbsolutePath();
    }

    public static String getDownloadPath() {
        if (downloadDir == null) {
            // Built straight from rootDir plus the suffix, not from the downloadPath field, so
            // reassigning downloadPath has no effect here.
            downloadDir = new File(rootDir + "/videos/download");
        }

        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return downloadDir.getAbsolutePath();
    }

    public static String getUploadTmpPath() {
        if (uploadTmpDir == null) {
            // Nested under the record directory, so calling this also creates the record
            // directory.
            uploadTmpDir = new File(getRecordPath(), "uploadTmp");
        }

        if (!uploadTmpDir.exists()) {
            uploadTmpDir.mkdirs();
        }

        return uploadTmpDir.getAbsolutePath();
    }

    public static final File getCrashTempDir() {
        if (crashTempDir == null) {
            crashTempDir = new File(crashTempPath);
        }

        if (!crashTempDir.exists()) {
            crashTempDir.mkdirs();
        }

        return crashTempDir;
    }

    static {
        // The statements must run in this order, because getRootDir below needs rootDir, and every
        // path string is built from rootDir.
        externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Avoids a doubled separator: "/storage/emulated/0" becomes "/storage/emulated/0/cameraX",
        // and a root that already ends with "/" gets only the folder name appended.
        rootDir = externalRoot + (!externalRoot.endsWith("/") ? "/cameraX" : "cameraX");
        // Creates the root folder while the class loads, before any other path is used.
        rootFile = getRootDir();
        usersPath = rootDir + "/users";
        tempPath = rootDir + "/temp";
        tempVideoPath = rootDir + "/temp_video";
        crashTempPath = rootDir + "/crashtemp";
        recordPath = rootDir + "/videos/record";
        downloadPath = rootDir + "/videos/download";
        apksPath = rootDir + "/apks";
    }
}

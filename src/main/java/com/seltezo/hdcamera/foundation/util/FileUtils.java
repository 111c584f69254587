/*
 * Static file helpers for the camera app: reading assets and files into strings or bytes, writing
 * and appending text, copying assets, content URIs, files and folder trees, extracting zip
 * archives, saving bitmaps as JPEG or PNG, and recursive deletion. Storage getters prefer the
 * external Android/data/<package> cache or files folder when external storage is mounted and fall
 * back to the app's internal folders. Category paths are built under a root folder that
 * initRootDir recomputes; each category getter calls it before resolving anything. Zip extraction
 * through ZipUtils ends by writing the destination's total size into a dir.size file, which
 * isSizeCacheValid later compares with a freshly computed size. Many methods print or drop I/O
 * errors and return null or false, while the @SneakyThrows ones let checked exceptions escape
 * without declaring them.
 */
package com.seltezo.hdcamera.foundation.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.toast.Toaster;
import com.seltezo.hdcamera.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

public class FileUtils {

    @SneakyThrows
    public static String readAssetAsString(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        int length = -1;
        InputStream inputStream = context.getAssets().open(fileName);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.close();
        inputStream.close();

        return outputStream.toString();
    }

    /**
     * Copies the named asset from the application context to targetPath, creating missing parent
     * folders first, and returns a File for that path. Only an IOException from opening the asset
     * is logged and turned into null; writeStreamToFile drops its own write errors, so a non-null
     * result does not prove the copy completed.
     */
    public static File extractAsset(String assetName, String targetPath) {
        try {
            InputStream fis = SystemUtils.getAppContext().getResources().getAssets().open(assetName);
            File parent = new File(targetPath).getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            writeStreamToFile(fis, new File(targetPath));
            return new File(targetPath);
        } catch (IOException e) {
            MDLog.printErrStackTrace(AppLog.TAG, e);
        }
        return null;
    }

    /**
     * Copies the stream into the file in 1 KB chunks and closes both streams in every case, the
     * input included, so callers must not reuse it afterwards. Any IOException ends the copy
     * without any signal to the caller.
     */
    private static void writeStreamToFile(InputStream inputStream, File file) {
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return;
        } catch (IOException e) {

            return;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /** The folder recordings are written to. */
    public static String getVideoDir() {
        // Returns the shared CameraDirs.recordPath value as it is; no folder is created or checked
        // here.
        return CameraDirs.recordPath;
    }

    /**
     * Prefers the external Android/data/<package>/cache folder when storage is mounted; when that
     * folder is unavailable or cannot be created, Context.getCacheDir() is used instead.
     */
    public static File getDiskCacheDir(Context context) {

        File cachePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = getExternalCacheDir(context);
        }

        if (cachePath == null) {
            cachePath = context.getCacheDir();
        }
        if (cachePath == null) {
            cachePath = context.getCacheDir();
        }

        return cachePath;
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache by joining path parts rather than
     * asking the Context, creates it on first use, and returns null only when mkdirs fails. A
     * newly created folder gets an empty .nomedia marker so the media scanner skips its contents;
     * failure to create the marker is ignored.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return appCacheDir;
    }

    /**
     * Name of the per-folder file holding a cached byte size; calculateSize skips files with this
     * name so the cache never counts itself.
     */
    public static final String DIR_SIZE_FILE = "dir.size";
    /**
     * Absolute root for category folders; set by initRootDir and reset to null whenever external
     * storage is not mounted or the lookup fails.
     */
    private static String rootDirPath = null;

    /**
     * Recomputes rootDirPath on every call, joining the external storage path and ROOT_DIR_NAME
     * with exactly one slash, e.g. "/sdcard" and "/sdcard/" both become "/sdcard/cameraX". Throws
     * when storage is not mounted, and any failure leaves rootDirPath null so a stale root is not
     * reused.
     */
    private static void initRootDir() throws Exception {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDirPath = null;
            throw new Exception("External Storage not mount!");
        }
        try {

            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            rootDirPath = path
                    + (path.endsWith("/") ? ROOT_DIR_NAME : "/" + ROOT_DIR_NAME);

        } catch (Exception e) {
            rootDirPath = null;
            throw e;

        }

    }

    /**
     * Folder created directly under the external storage root; it is a compile-time constant, so
     * its use in initRootDir above this declaration is valid.
     */
    private static final String ROOT_DIR_NAME = "cameraX";

    /**
     * Same construction as getExternalCacheDir but for Android/data/<package>/files; returns null
     * only when the folder is missing and cannot be created.
     */
    private static File getExternalFilesDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File searchResultsCacheDir = new File(new File(dataDir, context.getPackageName()), "files");
        if (!searchResultsCacheDir.exists()) {

            if (!searchResultsCacheDir.mkdirs()) {
                return null;
            }
            try {
                // 减少图片文件被系统扫描插入数据库
                new File(searchResultsCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {

            }
        }
        return searchResultsCacheDir;
    }

    /**
     * External files folder when storage is mounted and that folder is usable, otherwise
     * Context.getFilesDir().
     */
    public static File getFilesDirectory(Context context) {

        File len = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            len = getExternalFilesDir(context);
        }

        if (len == null) {
            len = context.getFilesDir();
        }
        if (len == null) {
            len = context.getFilesDir();
        }

        return len;
    }

    /**
     * Resolves rootDirPath joined with CameraDirs.getBasePath() and creates the folder if it is
     * missing. Returns null when storage is unmounted or the base path is empty; the mkdirs result
     * is not checked, so the returned File may still not exist.
     */
    public static File getCategoryDir(int relativePathId) {

        try {
            initRootDir();
        } catch (Exception e) {
            return null;
        }
        String relativePath = CameraDirs.getBasePath();
        if (StringUtils.isEmpty(relativePath)) {
            return null;
        }

        File len;
        len = new File(rootDirPath, relativePath);

        if (!len.exists()) {
            len.mkdirs();
        }

        return len;

    }

    /**
     * Runs initRootDir, then getCategoryDir (which runs it again), and creates subPath beneath the
     * category folder; a null from either step is passed on.
     */
    public static File getCategorySubDir(int categoryDir, String subPath) {
        try {
            initRootDir();
        } catch (Exception e) {
            return null;
        }
        File len = FileUtils.getCategoryDir(categoryDir);
        if (len == null) {
            return null;
        }

        File len2 = new File(len, subPath);

        if (!len2.exists()) {
            len2.mkdirs();
        }

        return len2;

    }

    /**
     * Returns a File for subfile inside the category sub-folder; the folders are created on the
     * way, the file itself is not.
     */
    public static File getCategoryFile(int categoryDir, String subDir, String subfile) {
        try {
            initRootDir();
        } catch (Exception e) {
            return null;
        }
        File sd = FileUtils.getCategorySubDir(categoryDir, subDir);

        if (sd == null) {
            return null;
        }

        File len2 = new File(sd, subfile);

        return len2;

    }

    /**
     * Like getCategoryFile but places subfile directly in the category folder, with no sub-folder
     * between.
     */
    public static File getCategoryChildFile(int categoryDir, String subfile) {
        try {
            initRootDir();
        } catch (Exception e) {
            return null;
        }
        File len = FileUtils.getCategoryDir(categoryDir);

        if (len == null) {
            return null;
        }

        File len2 = new File(len, subfile);

        return len2;

    }

    @SneakyThrows
    public static String readFileToString(File source) {

        InputStream inputStream = null;

        try {
            if (source.exists() == false) {
                return null;
            }
            inputStream = new FileInputStream(source);
            int len = inputStream.available();

            byte[] contentBytes = new byte[len];

            inputStream.read(contentBytes);

            String contentStr = new String(contentBytes, "UTF-8");

            return contentStr;

        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * 文件的复制拷贝操作(包括文件夹和文件)
     *
     * @param sourcePath
     *            原文件路径
     * @param targetPath
     *            目标文件路径
     */
    public static void copyDirectory(String sourcePath, String targetPath) {

        // Creating the target first means even an empty or unreadable source leaves an existing
        // target folder.
        new File(targetPath).mkdirs();
        // 获取源文件夹当前下的文件或目录
        File[] file = (new File(sourcePath)).listFiles();

        // listFiles returns null when sourcePath is not a readable folder, in which case nothing
        // is copied.
        if (file == null)
            return;

        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // 源文件
                File sourceFile = file[i];
                // 目标文件
                File targetFile = new File(new File(targetPath).getAbsolutePath() + File.separator + file[i].getName());
                // copyFile throws through @SneakyThrows on failure, which aborts the rest of this
                // walk and any outer recursion.
                copyFile(sourceFile, targetFile);
            }

            if (file[i].isDirectory()) {
                // 准备复制的源文件夹
                String dir1 = sourcePath + File.separator + file[i].getName();
                // 准备复制的目标文件夹
                String dir2 = targetPath + File.separator + file[i].getName();

                // Recurses with paths built from the original strings, so the recursion depth
                // equals the nesting depth of the source tree.
                copyDirectory(dir1, dir2);
            }

        }
    }

    @SneakyThrows
    public static byte[] readFileBytes(String filePath) {

        File file = new File(filePath);
        byte[] buffer = new byte[(int) file.length()];
        InputStream is = new BufferedInputStream(new FileInputStream(file));
        is.read(buffer, 0, buffer.length);
        is.close();
        return buffer;
    }

    /**
     * Unlike readFileBytes, keeps reading until the array is full or the stream ends. Files over
     * Integer.MAX_VALUE bytes or a stream ending early raise IOException, which is only printed;
     * the method then returns null in the first case and the partly filled array in the second.
     */
    public static byte[] readBytes(File file) {

        byte fileData[] = null;
        try {
            InputStream fileInputStream = new FileInputStream(file);
            // Get the size of the file
            long length = file.length();
            // A byte array cannot hold more than Integer.MAX_VALUE bytes
            if (length > Integer.MAX_VALUE) {
                throw new java.io.IOException("File is to large " + file.getName());
            }
            fileData = new byte[(int) length];

            int offset = 0;
            int numRead = 0;
            // Each read asks only for the space still free: a 3000-byte file read as 1024, 1024
            // and 952 bytes leaves offset at 3000 and ends the loop, while an early -1 exits with
            // offset short.
            while (offset < fileData.length && (numRead = fileInputStream.read(fileData, offset, fileData.length - offset)) >= 0) {
                offset += numRead;
            }
            if (offset < fileData.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }

            fileInputStream.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return fileData;
    }

    /**
     * Truncates the file and writes content encoded in the platform default charset; the stream is
     * flushed and closed even on failure, and failures escape undeclared.
     */
    @SneakyThrows
    public static void writeString(File file, String content) {

        OutputStream os = null;

        try {

            os = new FileOutputStream(file);
            os.write(content.getBytes());
            os.flush();

        } finally {
            StreamUtils.closeQuietly(os);
        }

    }

    /**
     * Same as writeString but opens in append mode, so content lands after any existing bytes.
     */
    @SneakyThrows
    public static void appendString(File file, String content) {

        OutputStream os = null;

        try {

            os = new FileOutputStream(file, true);
            os.write(content.getBytes());
            os.flush();

        } finally {
            StreamUtils.closeQuietly(os);
        }

    }

    /**
     * Integer-divides bytes to whole KB first, then shows MB with at most two decimals only when
     * strictly above 1 MB: 1,572,864 bytes is 1536 KB, giving 1.5 and "1.5M", while 1,048,576
     * bytes gives exactly 1.0, which fails the test and prints "1024K". NumberFormat uses the
     * default locale, so the decimal separator varies.
     */
    public static String formatFileSize(long sizeBytes) {

        final long ONEK_BYTE = 1024;
        long sizeKb = sizeBytes / ONEK_BYTE;
        float temp = sizeKb / (float) ONEK_BYTE;
        if (temp > 1.f) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(2);

            return nf.format(temp) + "M";
        }

        return sizeKb + "K";
    }

    /***
     * 解压zip文件
     *
     * @Param srcPath zip文件路径
     * @Param dstPath 解压后存放目录
     */
    public static void unzip(String srcPath, String dstPath) {
        // Reads the archive entry by entry; a failure inside one entry is printed and that entry
        // skipped, while an unsafe entry stops the whole extraction after warning the user.
        try {
            FileInputStream inputStream = new FileInputStream(srcPath);
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zipEntry;
            String szName;
            // Entry files are built as dstPath + name by plain concatenation, so dstPath is
            // expected to end with a separator; then baseDir is dstPath itself, otherwise its
            // parent folder, and every entry must resolve inside baseDir.
            File baseDir = (dstPath.endsWith("/") || dstPath.endsWith(File.separator))
                    ? new File(dstPath)
                    : new File(dstPath).getAbsoluteFile().getParentFile();

            try {
            // 遍历压缩文件，对每个文件进行读取
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[4 * 1024];
                    szName = zipEntry.getName();

                    File file = new File(dstPath + szName);
                    // Rejects names containing "../" and any entry whose canonical path leaves
                    // baseDir; entries already written before the rejected one stay on disk.
                    if (szName.contains("../") || baseDir == null || !isWithinDir(baseDir, file)) {
                        Toaster.showShort(SystemUtils.getStringRes(R.string.cax_error_msg_dangerous_zip_file));
                        // The no-argument Handler binds to the calling thread's Looper, so this
                        // path needs a thread with a Looper; ZipDangerRunnable runs 600 ms later.
                        new Handler().postDelayed(new ZipDangerRunnable(), 600);
                        break;

                    }

                    if (zipEntry.isDirectory()) {
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        continue;
                    }

                    // Parents are created on demand because an archive may list a file before, or
                    // without, a folder entry for it.
                    File parentFile = new File(file.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4 * 1024);

                    try {
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop copies exactly one entry.
                        while ((len = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                            bufferedOutputStream.write(buffer, 0, len);
                        }
                        bufferedOutputStream.flush();
                    } finally {
                        bufferedOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            } finally {
                // Closing the zip stream also closes the wrapped BufferedInputStream and
                // FileInputStream.
                zipInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and accepts the target only
     * if it equals the folder or starts with the folder plus a separator, so /data/app2 is not
     * treated as inside /data/app.
     */
    private static boolean isWithinDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return targetPath.equals(dirPath) || targetPath.startsWith(prefix);
    }

    /**
     * 拷贝assets文件到本地
     *
     * @param assetsFileName assets文件名
     * @param dstFile        将要拷贝到的本地文件
     * @return 是否成功
     */

    public static boolean copyAssetFile(Context context, String assetsFileName, File dstFile) {
        // Returns false for an empty name or null destination, and true only once copyStream
        // finished. IOExceptions from copyStream are sneaky-thrown but still match the catch
        // below, so they also produce false; both streams are closed either way.
        boolean ret = false;
        if (TextUtils.isEmpty(assetsFileName) || dstFile == null) {
            return ret;
        }

        AssetManager am = context.getAssets();
        InputStream is = null;
        FileOutputStream os = null;

        try {
            is = am.open(assetsFileName);

            os = new FileOutputStream(dstFile);
            copyStream(is, os);
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Copies until end of stream in 1 KB chunks and closes neither stream; the caller owns both.
     */
    @SneakyThrows
    private static void copyStream(InputStream is, OutputStream os) {
        byte[] buffer = new byte[1024];
        int length = -1;

        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }

    }

    @SneakyThrows
    public static void copyFile(File oldfile, File newfile) {
        if (oldfile == null || newfile == null) return;

        if (!oldfile.exists() || newfile.isDirectory()) {
            throw new IOException("复制出错，请检查参数合法性");
        }

        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(oldfile);
            os = new FileOutputStream(newfile);
            copyStreamAndCount(is, os);
        } catch (IOException e) {

            throw new IOException("复制出错，请检查参数合法性");
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
    }


    /**
     * Returns the number of bytes copied as an int, so a total past Integer.MAX_VALUE wraps to a
     * negative count; neither stream is closed.
     */
    @SneakyThrows
    public static int copyStreamAndCount(InputStream inputStream, OutputStream outputStream) {
        final int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        int count = 0;
        while (true) {
            len = inputStream.read(buffer, 0, bufferSize);
            if (len == -1) {
                break;
            } else {
                outputStream.write(buffer, 0, len);
                count += len;
            }
        }

        return count;
    }


    /**
     * 关闭输入流
     *
     * @param inputStream
     */
    public static void closeQuietly(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * 关闭输出流
     *
     * @param outputStream
     */
    public static void closeQuietly(OutputStream outputStream) {

        // Flush and close run in separate try blocks so a failed flush still lets close run; each
        // IOException is ignored on its own.
        try {
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            // ignore
        }

        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Writes the bitmap as JPEG, then reopens the file to store an EXIF orientation tag mapped
     * from degrees: 90, 180 and 270 become the matching ROTATE values, and any other angle,
     * including 0 or -90, becomes ORIENTATION_NORMAL. The pixels are not rotated; only the tag
     * records the rotation.
     */
    public static void saveBitmapWithOrientation(Bitmap bitmap, File path, int orientation) {

        saveBitmapAsJpeg(bitmap, path);
        ExifInterface saveRexif = null;
        try {
            saveRexif = new ExifInterface(path.getAbsolutePath());

            int exifOrientation = ExifInterface.ORIENTATION_NORMAL;

            if (orientation == 90) {
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
            } else if (orientation == 270) {
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
            } else if (orientation == 180) {
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
            }
            saveRexif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation + "");

            saveRexif.saveAttributes();
            // The tag is read back from disk and logged at error level; this has no effect on the
            // saved file.
            ExifInterface rexif = new ExifInterface(path.getAbsolutePath());
            Log.e("orientation", rexif.getAttribute(ExifInterface.TAG_ORIENTATION));

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compresses at quality 100 into path, replacing any existing file; errors, including a null
     * bitmap, are printed rather than thrown.
     */
    public static void saveBitmapAsJpeg(Bitmap bm, File path) {

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Deletes children depth first because File.delete fails on a non-empty folder; when listFiles
     * returns null the folder itself is kept. Delete results are ignored, so a partly removed tree
     * can remain.
     */
    public static void deleteRecursively(File root) {
        if (root == null) {
            return;
        }
        if (!root.exists()) {
            return;
        }
        if (root.isFile()) {
            root.delete();
            return;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File subFile : files) {
            deleteRecursively(subFile);
        }
        root.delete();
    }

    public static void deleteRecursively(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Does nothing for a null bitmap or an already existing file, so it never overwrites. On
     * success the bitmap is recycled and must not be used afterwards; if compression throws, it is
     * left alive.
     */
    public static void saveBitmapAsPng(Bitmap bm, String path) {

        if (bm == null) {
            return;
        }
        File pathFile = new File(path);
        if (pathFile.exists()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pathFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            bm.recycle();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeQuietly(out);
        }

    }

    /**
     * Recreates dest as an empty file, then copies from an asset when the URI path starts with
     * "/asset/", using the rest as the asset name, e.g. "/asset/filters/a.png" opens
     * "filters/a.png"; otherwise it reads through the ContentResolver. All exceptions are
     * swallowed, so a failed copy can leave dest empty or partial.
     */
    public static void copyUriToFile(Uri srcUri, File dest, Context context) {

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        byte[] b = new byte[1024];

        try {

            ZipUtils.ensureParentDir(dest);
            if (dest.exists()) {
                dest.delete();
            }
            dest.createNewFile();

            fileOutputStream = new FileOutputStream(dest);

            String path = srcUri.getPath();
            if (path.startsWith("/asset/")) {
                String _path = path.substring(path.indexOf("/asset/") + "/asset/".length(), path.length());


                fileInputStream = context.getAssets().open(_path);
            } else {
                fileInputStream = context.getContentResolver().openInputStream(srcUri);
            }

            if (fileInputStream != null) {
                int length;
                while ((length = fileInputStream.read(b)) != -1) {
                    fileOutputStream.write(b, 0, length);
                }
            }
        } catch (Exception e) {
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e1) {

                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {

                }
            }

        }
    }

    /**
     * False for null or empty paths without touching the file system.
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Extraction helpers that all end in unzipStream and extractEntries; each extraction also
     * rewrites the dir.size cache of the destination.
     */
    public static class ZipUtils {
        public static final String ZIP_SUFFIX = ".zip";
        private static final String EMPTY_STRING = "";
        private static final int BUFFER_SIZE = 1024;
        private static final String SEPARATOR = File.separator;

        public static void unzipPath(String zipPath) {
            File zipFile = new File(zipPath);
            unzipInPlace(zipFile);
        }

        /**
         * Extracts into the same folder that holds the archive.
         */
        public static void unzipInPlace(File zipFile) {
            unzipToPath(zipFile, zipFile.getParent());

        }

        /**
         * Opens the archive as a file stream; unzipStream closes it through the wrapping
         * ZipInputStream.
         */
        @SneakyThrows
        public static void unzipTo(File zipFile, File fileDir) {
            InputStream inputStream = new FileInputStream(zipFile);
            unzipStream(inputStream, fileDir);

        }

        /**
         * Wraps the stream in a CRC32 CheckedInputStream and a ZipInputStream, and closes them,
         * and so the given stream, whether extraction ends normally or throws.
         */
        @SneakyThrows
        public static void unzipStream(InputStream is, File destDir) {

            CheckedInputStream checksum = new CheckedInputStream(is, new CRC32());

            ZipInputStream zis = new ZipInputStream(checksum);

            try {
                extractEntries(destDir, zis);
            } finally {
                zis.close();
            }

        }

        public static void unzipToPath(File zipFile, String destDir) {
            unzipTo(zipFile, new File(destDir));

        }

        public static void unzipPathToDir(String zipPath, String destDir) {
            File zipFile = new File(zipPath);
            unzipToPath(zipFile, destDir);

        }

        @SneakyThrows
        private static void extractEntries(File destDir, ZipInputStream zis) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String fileName = entry.getName();

                File destFile = new File((destDir.getPath() + SEPARATOR + fileName).trim());

                if (fileName.contains("../") || !isWithinDir(destDir, destFile)) {
                    Toaster.showShort(SystemUtils.getStringRes(R.string.cax_error_msg_dangerous_zip_file));
                    new Handler().postDelayed(new ZipDangerRunnable(), 600);
                    break;

                }
                destFile.setReadable(true);
                destFile.setWritable(true);
                destFile.setExecutable(true);

                // Parent folders are created for every entry, so archives without folder entries
                // still extract.
                ensureParentDir(destFile);

                if (entry.isDirectory()) {
                    destFile.mkdirs();
                } else {
                    writeEntry(destFile, zis);
                }
                zis.closeEntry();
            }
            //写入dirSize
            getSizeCached(destDir, true);
        }

        /**
         * Creates any missing parent folders of destFile, ignoring whether mkdirs succeeded.
         */
        public static void ensureParentDir(File destFile) {
            File parent = destFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        /**
         * Copies only the current entry, because ZipInputStream reports -1 at each entry's end. A
         * FileNotFoundException, for example when the path is an existing folder, is swallowed and
         * the entry skipped.
         */
        @SneakyThrows
        private static void writeEntry(File f, ZipInputStream zis) {
            try {
                BufferedOutputStream dest;
                int count;
                byte data[] = new byte[BUFFER_SIZE];
                FileOutputStream fos = new FileOutputStream(f);
                dest = new BufferedOutputStream(fos);
                try {
                    while ((count = zis.read(data, 0, BUFFER_SIZE)) != -1) {
                        dest.write(data, 0, count);
                    }
                } finally {
                    dest.close();
                }
            } catch (FileNotFoundException e) {
            }
        }

    }

    /**
     * Sums file lengths recursively and skips any file named dir.size at every level, so a cached
     * size never includes itself. A plain file returns its own length; null or missing returns 0.
     */
    public static long calculateSize(File path) {
        long totalSize = 0;
        if (path == null || !path.exists()) {
            return 0;
        }

        if (!path.isDirectory()) {
            return path.length();
        }

        for (File sub : path.listFiles()) {
            if (sub.getName().equals(DIR_SIZE_FILE)) {
                continue;
            }
            totalSize += calculateSize(sub);
        }
        return totalSize;

    }

    /**
     * Computes the size fresh on every call; forceCalculate only decides whether the result is
     * also written to the folder's dir.size file, replacing any old one. A plain file returns its
     * length and is never cached.
     */
    public static long getSizeCached(File path, boolean forceCalculate) {

        if (path == null || !path.exists()) {
            return 0;
        }

        if (!path.isDirectory()) {
            return path.length();
        }

        long fileSize = calculateSize(path);

        if (forceCalculate) {

            File sizeFile = getDirSizeFile(path);
            if (sizeFile.exists()) {
                sizeFile.delete();
            }

            writeString(sizeFile, fileSize + "");

        }
        return fileSize;
    }

    /**
     * Path of the dir.size file directly inside the given folder.
     */
    private static File getDirSizeFile(File path) {
        return new File(path.getAbsolutePath() + "/" + DIR_SIZE_FILE);
    }

    /**
     * True only when dir.size exists and its stored number equals a freshly computed size, e.g. a
     * folder holding 2048 bytes of files and a dir.size containing "2048". Non-numeric content
     * makes Long.valueOf throw, which yields false, as do a null or missing folder.
     */
    public static boolean isSizeCacheValid(File path) {

        try {
            if (path != null && path.exists()) {

                File sizeFile = getDirSizeFile(path);
                if (!sizeFile.exists()) {
                    return false;
                }

                long dirSize = getSizeCached(path, false);

                String contentStr = FileUtils.readFileToString(sizeFile);

                return dirSize == Long.valueOf(contentStr);
            }
        } catch (Exception e) {
            return false;
        }
        return false;

    }

    /**
     * Cuts at the first dot only when it is not at position 0, so "clip.tar.gz" gives "clip" while
     * ".nomedia" and "noext" come back unchanged.
     */
    public static String substringBeforeDot(String withDotStr) {
        int indexOf = withDotStr.indexOf(".");
        if (indexOf > 0) {
            return withDotStr.substring(0, indexOf);
        }
        return withDotStr;
    }

}

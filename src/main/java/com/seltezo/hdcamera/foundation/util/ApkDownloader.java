/*
 * Downloads a file from an http, https or ftp link through the system DownloadManager, reusing an
 * earlier download of the same URL when it can. download first scans the DownloadManager's
 * pending, running, paused and successful entries. A finished APK that is still on disk is handed
 * to ApkDownloadBroadcastReceiver.installApk, and an entry still in progress only produces a
 * toast. Other matching entries are removed before a new request is enqueued. Each APK is saved
 * under the public Downloads directory with a file name derived from the URL, and isApkDownloaded
 * checks that same path.
 */
package com.seltezo.hdcamera.foundation.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.receiver.ApkDownloadBroadcastReceiver;
import com.seltezo.hdcamera.foundation.toast.Toaster;

import java.io.File;

public class ApkDownloader {
    public ApkDownloader() {
    }

    @SuppressLint({"NewApi"})
    public static void download(Context context, String url, String title, String mimeType) {
        // The trimmed string is used to parse the URI, to compare against the stored "uri" column
        // and to build the file name, so stray whitespace cannot make an earlier download of the
        // same link look different.
        url = url.trim();
        Uri uri = Uri.parse(url);
        // Only these three schemes are handled; for any other scheme, including a string with no
        // scheme (where getScheme() is null and equalsIgnoreCase returns false), the method
        // returns without any feedback.
        if ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()) || "ftp".equalsIgnoreCase(uri.getScheme())) {
            try {
                DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                // Pending, running, paused and successful downloads
                query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_SUCCESSFUL);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null) {
                    try {
                        // Every matching row is visited rather than stopping at the first one, so
                        // several stale entries for the same URL are all removed before a new
                        // download is enqueued.
                        while(cursor.moveToNext()) {
                            int status = cursor.getInt(cursor.getColumnIndex("status"));
                            String oldUrl = cursor.getString(cursor.getColumnIndex("uri"));
                            Uri downloadedUri = downloadManager.getUriForDownloadedFile(cursor.getLong(cursor.getColumnIndex("_id")));
                            // A row counts only when its stored URI equals this URL exactly and
                            // DownloadManager can resolve a local file URI for it; all other rows
                            // are left alone.
                            if (downloadedUri != null && url.equals(oldUrl)) {
                                // A successful row alone is not enough: the APK must still exist
                                // at the path built by isApkDownloaded, so a file deleted by the
                                // user leads to a fresh download instead of an install attempt.
                                if (status == DownloadManager.STATUS_SUCCESSFUL && isApkDownloaded(url)) {
                                    ApkDownloadBroadcastReceiver.installApk(context, downloadedUri);
                                    return;
                                }

                                if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
                                    Toaster.postShow(SystemUtils.getStringRes(R.string.already_downloading));
                                    return;
                                }

                                // A paused download is kept only while the device is offline; if
                                // the network is available, it falls through to removal and is
                                // re-enqueued below.
                                if (status == DownloadManager.STATUS_PAUSED && !SystemUtils.isNetworkAvailable()) {
                                    Toaster.postShow(SystemUtils.getStringRes(R.string.download_waiting));
                                    return;
                                }

                                // Rows that reach this point are successful entries whose file is
                                // gone, or paused entries while a network is available; removing
                                // them makes room for the new request.
                                downloadManager.remove(cursor.getLong(cursor.getColumnIndex("_id")));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // A failing query is only logged, and control still goes on to enqueue a new
                // download.
                e.printStackTrace();
            }

            try {
                // enqueueDownload returns true whenever enqueue does not throw, so in practice the
                // choice is between the "downloading" toast and the catch block below.
                boolean downloadStarted = enqueueDownload(context, url, title, mimeType);
                if (downloadStarted) {
                    Toaster.postShow(SystemUtils.getStringRes(R.string.downloading));
                    return;
                }
            } catch (Exception e) {
                // Fall back to opening the link in another app
                try {
                    // If the DownloadManager cannot take the request, the link is offered to any
                    // app that handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is required because the
                    // context may be the application context rather than an Activity.
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    public static String getDownloadDirectory() {
        return Environment.DIRECTORY_DOWNLOADS;
    }

    public static String getApkFileName(String url) {
        return StringUtils.toFileName(url) + ".apk";
    }

    /**
     * Builds the same location that enqueueDownload passes to setDestinationInExternalPublicDir:
     * external storage root, then the Downloads directory, then the URL-derived ".apk" name.
     */
    public static boolean isApkDownloaded(String url) {
        String path = Environment.getExternalStorageDirectory() + File.separator + getDownloadDirectory() + File.separator + getApkFileName(url);
        return (new File(path)).exists();
    }

    /**
     * The title falls back to the last path segment of the URL when none is given. The destination
     * name matches isApkDownloaded, so a later call for the same URL can find the finished file.
     */
    private static boolean enqueueDownload(Context context, String url, String title, String mimeType) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(StringUtils.isEmpty(title) ? uri.getLastPathSegment() : title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // VISIBLE_NOTIFY_COMPLETED keeps the notification visible while the download runs and
            // after it finishes, so the user can tap it to open the file.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            request.setShowRunningNotification(true);
        }

        request.setDestinationInExternalPublicDir(getDownloadDirectory(), getApkFileName(url));
        request.setMimeType(mimeType);
        request.setVisibleInDownloadsUi(true);
        long downloadId = downloadManager.enqueue(request);
        // The completion receiver is registered only for the APK MIME type, so other downloads are
        // never passed to the installer.
        if ("application/vnd.android.package-archive".equalsIgnoreCase(mimeType)) {
            registerCompleteReceiver(context, downloadId);
        }

        return true;
    }

    /**
     * The receiver is constructed with this download's id, and it listens for both the completion
     * broadcast and notification clicks.
     */
    private static void registerCompleteReceiver(Context context, long downloadId) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        ApkDownloadBroadcastReceiver receiver = new ApkDownloadBroadcastReceiver(downloadId);
        context.registerReceiver(receiver, filter);
    }

    public static Uri getDownloadedUri(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        (new DownloadManager.Query()).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        // DownloadManager returns null for an id that has not finished successfully, so callers
        // must handle a null result.
        return downloadManager.getUriForDownloadedFile(downloadId);
    }
}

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
        url = url.trim();
        Uri uri = Uri.parse(url);
        if ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()) || "ftp".equalsIgnoreCase(uri.getScheme())) {
            try {
                DownloadManager downloadManager = (DownloadManager)context.getSystemService("download");
                DownloadManager.Query query = new DownloadManager.Query();
                // Pending, running, paused and successful downloads
                query.setFilterByStatus(15);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null) {
                    try {
                        while(cursor.moveToNext()) {
                            int status = cursor.getInt(cursor.getColumnIndex("status"));
                            String oldUrl = cursor.getString(cursor.getColumnIndex("uri"));
                            Uri downloadedUri = downloadManager.getUriForDownloadedFile(cursor.getLong(cursor.getColumnIndex("_id")));
                            if (downloadedUri != null && url.equals(oldUrl)) {
                                if (status == 8 && isApkDownloaded(url)) {
                                    ApkDownloadBroadcastReceiver.installApk(context, downloadedUri);
                                    return;
                                }

                                if (status == 2 || status == 1) {
                                    Toaster.postShow(SystemUtils.getStringRes(R.string.already_downloading));
                                    cursor.close();
                                    return;
                                }

                                if (status == 4 && !SystemUtils.isNetworkAvailable()) {
                                    Toaster.postShow(SystemUtils.getStringRes(R.string.download_waiting));
                                    cursor.close();
                                    return;
                                }

                                downloadManager.remove(cursor.getLong(cursor.getColumnIndex("_id")));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                boolean downloadStarted = enqueueDownload(context, url, title, mimeType);
                if (downloadStarted) {
                    Toaster.postShow(SystemUtils.getStringRes(R.string.downloading));
                    return;
                }
            } catch (Exception e) {
                // Fall back to opening the link in another app
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(268435456);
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

    public static boolean isApkDownloaded(String url) {
        String path = Environment.getExternalStorageDirectory() + File.separator + getDownloadDirectory() + File.separator + getApkFileName(url);
        return (new File(path)).exists();
    }

    private static boolean enqueueDownload(Context context, String url, String title, String mimeType) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService("download");
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(StringUtils.isEmpty(title) ? uri.getLastPathSegment() : title);
        if (Build.VERSION.SDK_INT >= 11) {
            request.setNotificationVisibility(1);
        } else {
            request.setShowRunningNotification(true);
        }

        request.setDestinationInExternalPublicDir(getDownloadDirectory(), getApkFileName(url));
        request.setMimeType(mimeType);
        request.setVisibleInDownloadsUi(true);
        long downloadId = downloadManager.enqueue(request);
        if ("application/vnd.android.package-archive".equalsIgnoreCase(mimeType)) {
            registerCompleteReceiver(context, downloadId);
        }

        return true;
    }

    private static void registerCompleteReceiver(Context context, long downloadId) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        ApkDownloadBroadcastReceiver receiver = new ApkDownloadBroadcastReceiver(downloadId);
        context.registerReceiver(receiver, filter);
    }

    public static Uri getDownloadedUri(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager)context.getSystemService("download");
        (new DownloadManager.Query()).setFilterByStatus(8);
        return downloadManager.getUriForDownloadedFile(downloadId);
    }
}

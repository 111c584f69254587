/*
 * Answers yes/no questions about the device through system services: whether a package is
 * installed, and whether the foreground task's top activity matches a name. All public methods are
 * static and keep no state.
 */
package com.seltezo.hdcamera.foundation.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {
    private AppUtils() {
    }

    /**
     * 检测手机是否安装微博
     *
     * @param context
     */
    public static boolean isWeiboInstalled(Context context) {
        return isPackageInstalled(context, "com.sina.weibo");
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public static boolean isPackageInstalled(Context context, String packagName) {
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // Flags 0 asks only for basic package info. The loop is a linear, case-sensitive exact
        // match on packageName, and the answer is false when the PackageManager is null.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals(packagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断一个activity是不是当前栈顶TopActivity
     *
     * @param activityName
     * @param context
     */
    public static boolean isTopActivity(String activityName, Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String cn = null;
        List<ActivityManager.RunningTaskInfo> apps = am.getRunningTasks(1);
        if (apps != null && !apps.isEmpty() && apps.get(0).topActivity != null) {
            cn = apps.get(0).topActivity.toString();
        }
        if (cn != null) {
            // A substring test on the top component's string, which holds both package and class,
            // so a partial name can also match.
            return cn.contains(activityName);
        }
        return false;
    }
}

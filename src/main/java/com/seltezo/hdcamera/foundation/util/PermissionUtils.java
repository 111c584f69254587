/*
 * Wraps Android runtime permission requests for an Activity, a support Fragment or a platform
 * Fragment. The requestPermissions overloads find which permissions are missing and then do one of
 * three things: report success at once, let the callback explain a prior refusal, or ask the
 * platform. The matching onRequestPermissionsResult overload must then be called from the host's
 * own result callback so that the outcome reaches the ResultCallback. requestPermissionsFor and
 * requestPermissionList only ask the platform and leave result handling to the caller.
 */
package com.seltezo.hdcamera.foundation.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.seltezo.hdcamera.foundation.frame.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * The three overloads only fix the accepted host type at compile time; all of them share
     * requestWithCallback.
     */
    public static void requestPermissions(Activity activity, int requestCode, ResultCallback callback, String... permissions) {
        requestWithCallback(activity, requestCode, callback, permissions);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, ResultCallback callback, String... permissions) {
        requestWithCallback(fragment, requestCode, callback, permissions);
    }

    public static void requestPermissions(android.app.Fragment fragment, int requestCode, ResultCallback callback, String... permissions) {
        requestWithCallback(fragment, requestCode, callback, permissions);
    }

    /**
     * Forward the host's permission result here with the same callback to turn the grant codes
     * into onGranted or onDenied.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, ResultCallback callback) {
        handleResult(activity, requestCode, permissions, grantResults, callback);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults, ResultCallback callback) {
        handleResult(fragment, requestCode, permissions, grantResults, callback);
    }

    public static void onRequestPermissionsResult(android.app.Fragment fragment, int requestCode, String[] permissions, int[] grantResults, ResultCallback callback) {
        handleResult(fragment, requestCode, permissions, grantResults, callback);
    }


    /**
     * 自己为申请权限完全负责.
     * @param context
     * @param requestCode
     * @param permissions
     * @param <T>
     */
    public static <T> void requestPermissionsFor(T context, int requestCode, String... permissions) {
        List<String> list = new ArrayList<String>();

        // Copies the varargs into a list. With zero permissions the empty list makes
        // doRequestPermissions return without asking.
        for (String s : permissions) {
            list.add(s);
        }
        doRequestPermissions(context, requestCode, list);
    }

    /**
     * 自己为申请权限完全负责.
     * @param context
     * @param requestCode
     * @param permissions
     * @param <T>
     */
    public static <T> void requestPermissionList(T context, int requestCode, List<String> permissions) {
        // A null or empty list returns at once, with no request and no result callback.
        if (permissions == null || permissions.size() == 0) {
            return;
        }
        doRequestPermissions(context, requestCode, permissions);
    }

    /**
     * 是否拥有相应的权限
     *
     * @param context
     * @param permission
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("invalidate params: the params is null !");
        }
        Context applicationContext = context.getApplicationContext();
        // Below API 23 this is always true. The check uses the application context.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(applicationContext, permission);
    }


    /**
     * 请求权限
     *
     * @param context
     * @param requestCode
     * @param callback
     * @param permissions
     * @param <T>
     */
    private static <T> void requestWithCallback(T context, int requestCode, ResultCallback callback, String... permissions) {
        // On API 23 and up, a null or empty string inside the array passes this check but makes
        // hasPermission throw later.
        if (context == null || permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("invalidate params");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = toActivity(context);
            List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                // 拒绝过了一次，在此调用来解释一下
                boolean showRationale = false;
                List<String> tempPermissions = new ArrayList<String>();
                for (String p : deniedPermissions
                        ) {
                    // Only permissions the platform flags for a rationale, meaning ones refused
                    // before, count toward showing it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                        tempPermissions.add(p);
                    }
                }
                if (callback != null) {
                    showRationale = callback.shouldShowRationale(requestCode);
                }
                // The rationale path needs both a flagged permission and the callback's consent.
                // It passes the full denied list, not only the flagged ones, and sends no request,
                // so the caller must request again after explaining.
                if (tempPermissions.size() > 0 && showRationale) {
                    //用户拒绝过这个权限了，应该提示用户，为什么需要这个权限
                    if (callback != null) {
                        callback.onRationale(requestCode, deniedPermissions);
                    }
                } else {
                    // 进行权限请求
                    doRequestPermissions(context, requestCode, deniedPermissions);
                }
            } else {
                // 全部权限都已经有了
                if (callback != null) {
                    callback.onGranted(requestCode);
                }
            }
        } else {
            // 全部权限都已经有了
            if (callback != null) {
                callback.onGranted(requestCode);
            }
        }
    }

    @Nullable
    private static <T> Activity toActivity(T context) {
        // Returns null for any other type, and a Fragment's getActivity() is null while the
        // fragment is detached.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof Fragment) {
            activity = ((Fragment) context).getActivity();
        } else if (context instanceof android.app.Fragment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity = ((android.app.Fragment) context).getActivity();
        }
        return activity;
    }


    @TargetApi(23)
    private static <T> void doRequestPermissions(T context, int requestCode, List<String> deniedPermissions) {
        // A null or empty list sends nothing. A host that is none of the three supported types is
        // ignored without error, and the platform delivers the result to that same host's
        // onRequestPermissionsResult.
        if (deniedPermissions == null || deniedPermissions.size() == 0) {
            return;
        }
        // 请求授权
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        } else if (context instanceof Fragment) {
            ((Fragment) context).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        } else if (context instanceof android.app.Fragment) {
            ((android.app.Fragment) context).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }
    }

    /**
     * 得到被拒绝的权限
     *
     * @param context     上下文
     * @param permissions 所有的权限
     * @return 被拒绝的权限
     */
    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        // A null context or no permissions gives null; otherwise the list keeps the caller's order
        // and may be empty.
        if (context == null || permissions == null || permissions.length == 0) {
            return null;
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (String per : permissions
                ) {
            if (!hasPermission(context, per)) {
                deniedPermissions.add(per);
            }
        }
        return deniedPermissions;
    }


    /**
     * 执行用户自己定义的授权结果回调
     *
     * @param context
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param callback
     * @param <T>
     */
    private static <T> void handleResult(T context, int requestCode, String[] permissions, int[] grantResults, ResultCallback callback) {
        // permissions and grantResults are read by the same index, so they must be the pair of
        // arrays the platform passed together.
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }

        // A single denial reports onDenied. An empty grantResults, which the platform passes when
        // a request is interrupted, also reports onDenied.
        if (deniedList.size() > 0 || grantResults.length == 0) {
            if (callback != null) {
                callback.onDenied(requestCode);
            }
        } else {
            if (callback != null) {
                callback.onGranted(requestCode);
            }
        }
    }
}

/*
 * Collects static helpers used across the app for screen geometry, resources, soft keyboard
 * control, network and device queries, hashing, number and size formatting, and building media
 * URLs. Every field is static: setAppContext stores the context that most helpers reach through
 * getAppContext, so it must run before any of them, and real display metrics, density and the
 * layout inflater are cached lazily on first use. The network helpers share one pattern: read the
 * active NetworkInfo, then map its type and mobile subtype to string labels or integer codes. The
 * URL builders share buildPathSegments, which turns the first four characters of an id into two
 * directory levels.
 */
package com.seltezo.hdcamera.foundation.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talvetra.mdlog.MDLog;
import com.seltezo.hdcamera.config.AppConfig;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class SystemUtils {

	/**
	 * Base URL for animated images; getGifUrl appends the two-level path from buildPathSegments
	 * and a .webp file name.
	 */
	private static final String gifHost = "https://media.example/gif";
	/**
	 * Base URL shared by the video cover image builders and getVideoUrl.
	 */
	private static final String videoHost = "https://media.example/video";
	/**
	 * Set by setAppContext and read by nearly every helper; until it is set, those helpers throw
	 * NullPointerException.
	 */
	private static Context appContext;
	/**
	 * Boxed so that null can mean not yet read; getCachedDensity fills it once.
	 */
	private static Float cachedDensity;
	private static LayoutInflater layoutInflater;
	/**
	 * Filled once by getRealMetrics2 and never refreshed afterwards.
	 */
	private static DisplayMetrics cachedMetrics;
	/**
	 * Used by stripSpecialChars. It removes ampersands, characters in the full-width and CJK
	 * punctuation ranges, paired curly quotes, and whitespace including tabs and line breaks. The
	 * \s* branch can also match empty text, but replacing an empty match with nothing changes
	 * nothing.
	 */
	private static final String SPECIAL_CHAR_PATTERN = "&|[\uff00-\uffef]|[\ufe30-\uffa0]|[　-〿]|‘’|“”|\\s*|\t|\r|\n";
	private static final String ALBUM_HOST = "https://media.example/album";
	private static final String LIVE_HOST = "https://img.example/live";
	private static final String VIDEO_SUFFIX = ".mp4";

	/**
	 * Devices below API 18 get JPEG names and newer ones get WebP; for example, id abcdef on API
	 * 21 ends with abcdef_L.webp.
	 */
	private static final String largeImageSuffix = Build.VERSION.SDK_INT < 18 ? "_L.jpg" : "_L.webp";
	private static final String smallImageSuffix = Build.VERSION.SDK_INT < 18 ? "_S.jpg" : "_S.webp";

	private static final int signatureHash = -2041945771;

	public static final String NETWORK_NONE = "none";

	/**
	 * Stores the context that every getAppContext-based helper depends on, so call it before any
	 * of them. The reference sits in a static field and stays alive for the life of the process.
	 */
	public static void setAppContext(Context context){
		appContext = context;
	}

	/**
	 * Returns false when the default locale has no language code; otherwise it returns true for
	 * any code other than zh, compared after lowercasing.
	 */
	public static boolean isNonChineseLanguage(){
		if(TextUtils.isEmpty(SystemUtils.getLanguageCode())){
			return false;
		}
		return !TextUtils.equals(SystemUtils.getLanguageCode().toLowerCase(), "zh");
	}

	/**
	 * Get global context.
	 *
	 * @return global context
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Get global resources.
	 *
	 * @return global resources
	 */
	public static Resources getResources2() {
		return getAppContext().getResources();
	}

	/**
	 * Passes null as the type, so the name must carry its type, for example drawable/icon; unknown
	 * names give 0.
	 */
	public static int getResourceId(String name){
		return getResources2().getIdentifier(name, null, getPackageName2());
	}

	public static int getScreenWidth() {
		DisplayMetrics localDisplayMetrics = getDisplayMetrics2();
		return localDisplayMetrics.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics localDisplayMetrics = getDisplayMetrics2();
		return localDisplayMetrics.heightPixels;
	}

	public static int getWindowHeight() {
		// Uses the default display's deprecated height, which can leave out system decorations
		// that getRealScreenHeight counts.
		Display display = ((WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}

	public static int getRealScreenHeight(){
		return getRealMetrics2().heightPixels;
	}

	public static int getRealScreenWidth(){
		return getRealMetrics2().widthPixels;
	}

    /**
     * Fills cachedMetrics from the real display size on the first call and returns that same
     * object afterwards, so a caller that modifies it changes what later callers see.
     */
    @TargetApi(17)
	public static DisplayMetrics getRealMetrics2() {
		if(cachedMetrics == null){
			cachedMetrics = new DisplayMetrics();
			((WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(cachedMetrics);
		}
		return cachedMetrics;
	}

	public static ContentResolver getContentResolver() {
		Context localContext = getAppContext();
		return localContext.getContentResolver();
	}

	public static String getStringRes(int resId) {
		return getAppContext().getString(resId);
	}

	public static DisplayMetrics getDisplayMetrics2() {
		return getAppContext().getResources().getDisplayMetrics();
	}

	public static int getColorValue(int paramInt) {
		return getResources2().getColor(paramInt);
	}

	public static int dpToPx(float paramFloat) {
		// applyDimension multiplies by density and Math.round picks the nearest pixel; for
		// example, 10.4 dp at density 2.0 is 20.8, returned as 21.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramFloat, getDisplayMetrics2()));
	}

	public static int pxToDp(final float pxValue) {
		// Adding 0.5 before truncating rounds halves up; for example, 100 px at density 3.0 is
		// 33.33 + 0.5, which truncates to 33. Negative input returns 0.
		if(pxValue >= 0){
			final float scale = getDisplayMetrics2().density;
			return (int) (pxValue / scale + 0.5f);
		}
		return 0;
	}

	public static int getDimensionPixelSize2(int paramInt) {
		return getResources2().getDimensionPixelSize(paramInt);
	}

	public static Drawable getDrawableRes(int paramInt){
		return getAppContext().getResources().getDrawable(paramInt);
	}

	public static int parseColorOr(String colorStr,int defaultColor){
		try{
			// Prepends '#', so callers pass bare hex such as ff0000 or 80ff0000. Any parse
			// failure, including a string that already starts with '#', logs the trace and returns
			// defaultColor.
			return Color.parseColor("#" + colorStr);
		}catch(Exception e){
			e.printStackTrace();
		}
		return defaultColor;
	}

	/**
	 * 隐藏软键盘
	 * @param context
	 * @param activity
	 */
	public static void hideKeyboard(Context context, Activity activity) {
		// Flag 2 is HIDE_NOT_ALWAYS, so a keyboard that was opened with SHOW_FORCED is not hidden.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
		}
	}

	public static void pulseSoftInput(Activity activity,View editText) {
		// Shows the keyboard forced for the view and then hides it at once with flag 0, so it ends
		// up closed after the two calls.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
	}

	public static void toggleSoftInput2(){
		// Toggles the keyboard, opening it if closed and closing it if open, and uses the stored
		// app context rather than an activity.
		InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * 强制隐藏软键盘
	 * @param activity
	 */
	public static void hideSoftInput(Activity activity){
		View view = activity.getCurrentFocus();
		if (view != null) {
			((InputMethodManager)activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 2);
		}
	}

	/**
	 * 在fragment中隐藏软键盘
	 * @param fragment
	 */
	public static void hideSoftInputForFragment(Fragment fragment){
		// Any failure, such as a fragment that is not attached to an activity or has no view yet,
		// is swallowed and the call does nothing.
		try{
			InputMethodManager imm=(InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
			//忽略错误
		}
	}


	/**
	 * 显示软键盘
	 * @param paramContext
	 * @param paramView
	 */
	public static void showSoftInput2(Context paramContext, View paramView){
		// The null checks make this a no-op before the view exists. Focus is requested first
		// because showSoftInput acts on the focused view, and flag 1 is SHOW_IMPLICIT.
		if(paramContext == null || paramView == null)
			return;
		paramView.requestFocus();
		((InputMethodManager)paramContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(paramView, 1);
	}

	/**
	 * 强制显示软键盘
	 * @param context
	 * @param view
	 */
	public static void showSoftInputForced(Context context, View view){
		// Works like showSoftInput2, but flag 2 is SHOW_FORCED, so the keyboard stays open until
		// it is hidden explicitly.
		if(context == null || view == null)
			return;
		view.requestFocus();
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 2);
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo localNetworkInfo = ((ConnectivityManager)getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network this returns false; otherwise it returns isAvailable of the
		// active network, which does not by itself mean connected.
		if (localNetworkInfo != null) {
			return localNetworkInfo.isAvailable();
		}
		return false;
	}

	public static boolean isMockLocationEnabled() {
		// The secure setting reads "1" when enabled; null or any other value counts as disabled.
		if ("1".equals(Settings.Secure.getString(getContentResolver(),
				"mock_location"))) {
			return true;
		}
		return false;
	}

	private static final String stripSpecialChars(String paramString) {
		// Compiles SPECIAL_CHAR_PATTERN on every call; for example, a model named "Pixel 3"
		// becomes "Pixel3".
		return Pattern.compile(SPECIAL_CHAR_PATTERN).matcher(paramString).replaceAll("");
	}

	/**
	 * 设置全屏标志
	 * @param activity
	 * @param set
	 */
	public static void setFullScreenFlag(Activity activity, boolean set) {
		// Both branches read the current window attributes and write them back, so only
		// FLAG_FULLSCREEN changes and all other flags are kept.
		if (set) {
			android.view.WindowManager.LayoutParams params = activity
					.getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(params);
		} else {
			android.view.WindowManager.LayoutParams params = activity
					.getWindow().getAttributes();
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(params);
		}
	}

	public static String getAppVersionName() {
		// Any failure, including a missing package entry, yields an empty name.
		try {
			return getAppContext().getPackageManager().getPackageInfo(
					getAppContext().getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (Throwable t) {
			return "";
		}

	}

	public static int getAppVersionCode() {
		// Starts at 1 so that a failed lookup still yields a usable code.
		int versionCode = 1;
		try {
			versionCode = getAppContext().getPackageManager().getPackageInfo(
					getAppContext().getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

    public static String getWifiBssid(){
		WifiManager wifiManager = (WifiManager)getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getBSSID();
	}

	public static String getBasebandVersion() {
		try {
			// Reads the gsm.version.baseband property through the hidden SystemProperties class by
			// reflection. The property default is "no message", and any reflection failure returns
			// null.
			Class cl = Class.forName("android.os.SystemProperties");
			Object invoker = cl.newInstance();
			Method m = cl.getMethod("get", new Class[] {
					String.class, String.class });
			Object result = m.invoke(invoker, new Object[] {
					"gsm.version.baseband", "no message" });
			if(result != null) {
				return result.toString();
			}
		} catch(Throwable e) {
			// Ignore
		}
		return null;
	}

	/**
	 * Get device model.
	 *
	 * @return device model
	 */
	public static String getDeviceModel() {
		String model = "";
		try {
			// Strips SPECIAL_CHAR_PATTERN matches from Build.MODEL, so the result contains no
			// spaces or listed punctuation; any failure gives an empty string.
			model = Build.MODEL;
			model = stripSpecialChars(model);
		} catch (Exception e) {
			model = "";
		}
		return model;
	}

	/**
	 * Get device brand.
	 *
	 * @return device brand
	 */
	public static String getBrand() {
		String brand = Build.BRAND;
		return brand;
	}

	/**
	 * Get device manufacturer.
	 *
	 * @return device manufacturer
	 */
	public static String getManufacturer() {
		String manufacturer = Build.MANUFACTURER;
		return manufacturer;
	}

	/**
	 * Get SDK version.
	 *
	 * @return SDK version
	 */
	public static int getSdkInt() {
		int sdkInt = Build.VERSION.SDK_INT;
		return sdkInt;
	}

	/**
	 * Get Android operating system release version.
	 *
	 * @return operating system release version
	 */
	public static String getOsRelease() {
		String osRelease = Build.VERSION.RELEASE;
		return osRelease;
	}

	public static boolean hasGoogleMaps() {
		boolean result = false;
		// Detects the Google Maps add-on library by trying to load one of its classes, and any
		// loading error means false. The result feeds the Gapps flag in buildUserAgent.
		try {
			Class.forName("com.google.android.maps.MapActivity");
			result = true;
		} catch (Throwable t) {
			result = false;
		}

		return result;
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}
	public static String getLanguageCode(){
		return Locale.getDefault().getLanguage();
	}

	public static boolean isPackageInstalled(String packageName) {
		boolean installed = false;
		// Compares case-insensitively against every installed package and keeps scanning after a
		// match is found.
		List<PackageInfo> packages = getAppContext().getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).packageName.equalsIgnoreCase(packageName))
				installed = true;
		}
		return installed;

	}

	public static boolean isWifiConnected() {
		// True only when getNetworkType2 reports wifi for the active network.
		return NETWORK_WIFI.equals(getNetworkType2());
	}

	public static boolean isMobileConnected() {
		return NETWORK_MOBILE.equals(getNetworkType2());
	}

	public static final String NETWORK_WIFI = "wifi";

	public static final String NETWORK_MOBILE = "mobile";
	public static final String NETWORK_OTHER = "other";
	public static final String NETWORK_2G = "2g";
	public static final String NETWORK_3G = "3g";
	public static final String NETWORK_4G = "4g";
	public static final String NETWORK_UNKNOWN = "unknown";
	/**
	 * Used by formatDuration to split a millisecond count into hours and minutes.
	 */
	static final long ONE_MINUTE_MS = TimeUnit.MINUTES.toMillis(1);
	static final long ONE_HOUR_MS = TimeUnit.HOURS.toMillis(1);



	public static int getNetworkTypeCode() {
		// Codes are -1 for no active network or a type other than wifi or mobile, and 1 for wifi.
		// Mobile networks get 2, 3 or 4 by generation, or -1 for an unknown subtype, so wifi's 1
		// never collides with a mobile value.
		int code = -1;// NONE;
		NetworkInfo networkInfo = ((ConnectivityManager) getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				code = 1; // WIFI;
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				code = mapNetworkSubtypeToGeneration(networkInfo.getSubtype());
			}
		}
		return code;
	}

	/**
	 * Copy Text to System Clipboard
	 * <p/>
	 * <p/>
	 * Works with both Android 2.3 and Android 3.0+
	 *
	 * @param text to copy to clip board
	 */
	@SuppressLint("NewApi")
	public static void copyToClipboard(CharSequence text) {
		// API 11 and above use the content ClipboardManager with an empty label, and older
		// releases fall back to the text-only manager. Both branches read the static context
		// directly, so setAppContext must have run.
		if (Build.VERSION.SDK_INT >= 11) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) SystemUtils.appContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("", text);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) SystemUtils.appContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
	}
	/**
	 * 获取网络类型
	 * @return 默认为none，没有检测到网络
	 */
	public static String getNetworkType2() {
		// Stays NETWORK_NONE both with no active network and when the active network is neither
		// wifi nor mobile.
		String string = NETWORK_NONE;
		NetworkInfo networkInfo = ((ConnectivityManager) getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				string = NETWORK_WIFI;
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				string = NETWORK_MOBILE;
			}
		}
		return string;
	}

	public static  String getNetworkTypeName() {
		// Uses the same detection as getNetworkType2, but splits mobile into 2g, 3g, 4g or unknown
		// via mapNetworkSubtypeToLabel.
		String string = NETWORK_NONE;
		NetworkInfo networkInfo = ((ConnectivityManager) getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				string = NETWORK_WIFI;
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				string = mapNetworkSubtypeToLabel(networkInfo.getSubtype());
			}
		}
		return string;
	}



	public  static int getActiveNetworkType()
	{

		// Returns the raw ConnectivityManager type constant, or -1 when there is no active network
		// or the lookup throws.
		try{
			NetworkInfo networkInfo = ((ConnectivityManager)getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if ((networkInfo != null) ) {
				return networkInfo.getType();
			}

		}catch (Exception e) {

		}
		return  -1;
	}

	public static int getCellNetworkType(){
		// Returns the raw TelephonyManager network type, or -1 if getting the service or calling
		// it throws.
		try{
			TelephonyManager telephonyManager =  (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getNetworkType();
		}catch(Exception e){
			return -1;
		}
	}

	/**
	 * 获取连接WiFi后申请到的Ip地址
	 *
	 * @return
	 */
	public static String getWifiIpAddress() {
		try {
			WifiManager wifiManager = (WifiManager) getAppContext()
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			// WifiInfo holds the address with its first octet in the lowest byte. On little-endian
			// devices reverseBytes moves that octet to the top, so BigInteger's big-endian bytes
			// come out in address order; for example, 0x0100A8C0 becomes 0xC0A80001, read as
			// 192.168.0.1.
			int ipAsInt = wifiManager.getConnectionInfo().getIpAddress();
			if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
				byte[] ip = BigInteger.valueOf(Integer.reverseBytes(ipAsInt))
						.toByteArray();

				return InetAddress.getByAddress(ip).getHostAddress();
			} else {
				return InetAddress.getByAddress(
						BigInteger.valueOf(ipAsInt).toByteArray())
						.getHostAddress();
			}

		} catch (Exception e) {
			// Failures, such as a missing Wifi service or an address InetAddress rejects, are
			// logged and give an empty string.
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Binds a new socket on startValue and then on each following port in turn until one binds,
	 * with no upper limit. The socket is closed in finally on both paths, so the returned port is
	 * unbound again by the time the caller gets it.
	 */
	public static int findFreePort(int startValue) {
		while (true) {
			Socket socket = new Socket();
			try {
				socket.setSoTimeout(50);
				socket.bind(new InetSocketAddress(startValue));
				return startValue;
			} catch (IOException e) {
				startValue = startValue + 1;
			} finally {
				try {
					socket.close();
				} catch (IOException e3) {

				}
			}
		}
	}

	/**
	 * Get package name.
	 *
	 * @return package name
	 */
	public static String getPackageName2() {
		String packageName = getAppContext().getPackageName();
		return packageName;
	}

	public static LayoutInflater getLayoutInflater() {
		// Created from the stored app context on the first call and shared afterwards.
		if(layoutInflater == null)
			layoutInflater = LayoutInflater.from(appContext);
		return layoutInflater;
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Compares with the literal "mounted", which is the value of Environment.MEDIA_MOUNTED.
		return "mounted".equals(state);
	}

	/**
	 * 对字符串做MD5摘要，返回十六进制结果的中间16位
	 * @param sKey
	 * 需要摘要的字符串
	 * @return 16位十六进制字符串
	 */
	public static String md5(String sKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so for non-ASCII input the digest
			// depends on that charset.
			digest.update(sKey.getBytes());
			byte messageDigest[] = digest.digest();
			return bytesToHex(messageDigest);
		} catch (NoSuchAlgorithmException e) {
			// sneakyThrow rethrows the checked exception unchanged; writing throw here lets the
			// compiler see that the method ends.
			throw SystemUtils.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Turns each signed byte into two lowercase hex digits: adding 256 maps -1 to 255 ("ff"), and
	 * values below 16 get a leading zero, so 5 becomes "05". A 16-byte MD5 gives 32 digits, of
	 * which characters 8 through 23 are kept.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成md5字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];

			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				md5str.append("0");
			}
			md5str.append(Integer.toHexString(digital));
		}
		return md5str.toString().substring(8, 24);
	}

	/**
	 * Check if OS version has Ice Cream Sandwich, i.e. API 14 (Android 4.0) or
	 * higher.
	 *
	 * @return operating system has Ice Cream Sandwich
	 */
	public static boolean isSdkAtLeastIcs() {
		boolean isAtLeast = (getSdkInt() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? true
				: false;
		return isAtLeast;
	}

	/**
	 * Check if OS version has Jelly Bean, i.e. API 16 or higher.
	 *
	 * @return true if API >= 16
	 */
	public static boolean isSdkAtLeastJellyBean() {
		boolean isAtLeast = (getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN) ? true
				: false;
		return isAtLeast;
	}

	/**
	 *Check if OS version has Lollipop, i.e. API 21 (Android 5.0) or higher.
	 * @return true if API >= 21
	 */
	public static boolean isSdkAtLeastLollipop() {
		boolean isAtLeast = (getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) ? true : false;
		return isAtLeast;
	}

	/**
	 * 魅族手机判断
	 *
	 * @return
	 */
	public static boolean isMeizuDevice() {
		// Matches on any of three signals: flyme in the build display id, Meizu as the
		// manufacturer, or meizu in the build fingerprint. The fingerprint test is case-sensitive.
		return getSystemProperty("ro.build.display.id", "").toLowerCase()
				.contains("flyme")
				|| "Meizu".equalsIgnoreCase(Build.MANUFACTURER)
				|| Build.FINGERPRINT.contains("meizu");
	}

	public static String getSystemProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			// Calls the static SystemProperties.get by reflection, where the receiver passed to
			// invoke is ignored. Reflection failures are logged and defaultValue is returned.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String) (get.invoke(c, key, defaultValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Get 域名解析服务器地址
	 */
	public static String getGatewayDns() {
		// Prefers the DHCP-provided primary DNS and falls back to the secondary. Returns an empty
		// string when both are 0 or there is no Wifi service.
		String dns = "";
		WifiManager wifiManager = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			DhcpInfo info = wifiManager.getDhcpInfo();
			if ((info.dns1 != 0) || (info.dns2 != 0)) {
				if (info.dns1 != 0) {
					dns = intToIp(info.dns1);
				} else if (info.dns2 != 0) {
					dns = intToIp(info.dns2);
				}
			} else {
				dns = "";
			}
		}
		return dns;
	}

	/**
	 * 将整数转换为ip地址或掩码
	 *
	 * @param i
	 * @return
	 */
	private static String intToIp(int i) {
		// The int holds the first octet in its lowest byte, so bytes are read from low to high;
		// for example, 0x0100A8C0 gives 192.168.0.1. The mask after >> 24 removes sign extension
		// for a top octet of 128 or more.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * MD5加密
	 *
	 * @param s
	 * @return
	 */
	public static String md5Hex(String s) {
		// Unlike md5, this returns all 32 lowercase hex digits, and it returns an empty string
		// instead of throwing when MD5 is unavailable.
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			StringBuffer sb = new StringBuffer();
			byte messageDigest[] = digest.digest();
			for (int i = 0; i < messageDigest.length; i++) {
				int hexVal = messageDigest[i];
				if (hexVal < 0)
					hexVal += 256;
				if (hexVal < 16)
					sb.append("0");
				sb.append(Integer.toHexString(hexVal));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/**
	 * 检查Activity窗口的全屏标志，未设置全屏标志时返回true
	 *
	 * @param paramActivity
	 * @return
	 */
	public static boolean isFullScreen(Activity paramActivity) {
		android.view.WindowManager.LayoutParams localLayoutParams = paramActivity
				.getWindow().getAttributes();
		// 0x400 and 1024 are the same value, the FLAG_FULLSCREEN bit.
		if ((0x400 & localLayoutParams.flags) != 1024)
			return true;
		return false;
	}

	/**
	 * 获取系统状态栏高度
	 *
	 * @return
	 */
	public static int getStatusBarHeight() {
		Resources resource = getAppContext().getResources();
		// Looks up the platform dimen status_bar_height by name; if it does not exist, the id is 0
		// and the height stays 0.
		int resourceId = resource.getIdentifier("status_bar_height", "dimen",
				"android");
		int statusBarHeight = 0;
		if (resourceId > 0) {
			statusBarHeight = resource.getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	public static  int getNavBarHeight(Context context){
		return getNavBarSize(context).y;
	}

	public static  Point getNavBarSize(Context context) {
		// Compares the app's display size with the real size. A shorter width returns the missing
		// width with the app height, a shorter height returns the app width with the missing
		// height, and equal sizes return (0, 0). For example, 1080x1794 against 1080x1920 gives
		// (1080, 126).
		Point size = getDisplaySize(context);
		Point realSize = getRealDisplaySize(context);
		if (size.x < realSize.x) {
			return new Point(realSize.x - size.x, size.y);
		}else if (size.y < realSize.y) {
			return new Point(size.x, realSize.y - size.y);
		}else{
			return new Point();
		}
	}

	public static  Point getDisplaySize(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();// 获取默认显示
		Point size = new Point();
		display.getSize(size);

		return size;
	}

	public static  Point getRealDisplaySize(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		// API 17 and above use getRealSize, while API 14 to 16 call the hidden getRawWidth and
		// getRawHeight by reflection and leave zeros if that fails. Below 14 the size stays (0,
		// 0).
		if (Build.VERSION.SDK_INT >= 17) {
			display.getRealSize(size);
		} else if (Build.VERSION.SDK_INT >= 14) {
			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				size.x = (Integer) mGetRawW.invoke(display);
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				size.y = (Integer) mGetRawH.invoke(display);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (NoSuchMethodException e) {
			}
		}

		return size;
	}

	/**
	 * 判断返回结果是不是一个有效的Json格式字符串
	 *
	 * @param str
	 * @return
	 */
	public static boolean isValidJson(String str) {
		try {
			// Only JSON objects pass; an array such as [1] or a bare value fails.
			new JSONObject(str);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static String buildPathSegments(String paramString) {
		// Requires at least 4 characters and turns the first four into two directory levels, so
		// abcdef becomes /ab/cd/. Shorter or empty input gives an empty string.
		if ((!StringUtils.isEmpty(paramString)) && (paramString.length() >= 4))
			return "/" + paramString.substring(0, 2) + "/" + paramString.substring(2, 4) + "/";
		return "";
	}

	public static String getAlbumImageUrl(String paramString) {
		// Rejects ids of 3 characters or fewer, so buildPathSegments always adds two levels here.
		// For example, abcdef gives the album host + /ab/cd/abcdef_S.webp on API 18 and above.
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		return ALBUM_HOST + buildPathSegments(paramString) + paramString
				+ smallImageSuffix;
	}

	/**
	 * Builds the same path as getAlbumImageUrl, with the large-image suffix.
	 */
	public static String getAlbumLargeImageUrl(String paramString) {
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		return ALBUM_HOST + buildPathSegments(paramString) + paramString
				+ largeImageSuffix;
	}

	public static String getGifUrl(String paramString) {
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		// Always uses WebP regardless of API level, unlike the album and video image suffixes.
		return gifHost + buildPathSegments(paramString) + paramString + ".webp";
	}

	/**
	 * Uses the same path layout on the video host, with the large suffix.
	 */
	public static String getVideoLargeImageUrl(String paramString) {
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		return videoHost + buildPathSegments(paramString) + paramString + largeImageSuffix;
	}


	public static String getVideoSmallImageUrl(String paramString) {
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		return videoHost + buildPathSegments(paramString) + paramString + smallImageSuffix;
	}

	public static String getVideoUrl(String paramString) {
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		// Points at the .mp4 file under the same video-host path as the cover images.
		return videoHost + buildPathSegments(paramString) + paramString + VIDEO_SUFFIX;
	}

	public static String getLiveSmallImageUrl(String paramString) {
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		// Live images always use PNG names: _S.png here and _L.png in getLiveLargeImageUrl.
		return LIVE_HOST + buildPathSegments(paramString) + paramString + "_S.png";
	}

	public static String getLiveLargeImageUrl(String paramString) {
		if ((StringUtils.isEmpty(paramString)) || (paramString.length() <= 3))
			return "";
		return LIVE_HOST + buildPathSegments(paramString) + paramString + "_L.png";
	}

	public static float getCachedDensity() {
		// Reads density once and reuses it, so later density changes are not seen.
		if (cachedDensity == null) {
			cachedDensity = Float.valueOf(getDisplayMetrics2().density);
		}
		return cachedDensity;
	}

	/**
	 * @return {@code true} if the current process is the main process,
	 * {@code false} otherwise
	 */
	public static boolean isMainProcess(Context context) {
		String mainProcessName = context.getPackageName();
		// Returns false when the process name cannot be found, because getProcessName then returns
		// an empty string.
		String processName = getProcessName(context);
		return processName.equals(mainProcessName);
	}


	/**
	 * get pid process name
	 */
	public static String getProcessName(Context context) {
		// Scans the running processes for the current pid. Returns an empty string if the service
		// or list is null or no entry matches.
		String processName = "";
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return processName;
		}
		List list = activityManager.getRunningAppProcesses();
		if (list == null) {
			return processName;
		}
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
			if (info.pid == pid) {
				processName = info.processName;
				break;
			}
		}
		return processName;

	}

	/**
	 * Emits hours only when there is at least one, then minutes when there are no hours or at
	 * least one leftover minute. For example, 3,720,000 ms gives 1 hour 2 minutes, 3,600,000 ms
	 * gives only the hour part, and 30,000 ms gives 0 minutes. Seconds are always dropped.
	 */
	public static String formatDuration(long paramLong) {
		String str = "";
		if (paramLong >= ONE_HOUR_MS) {
			str = paramLong / ONE_HOUR_MS + "小时";
		}
		if ((str.isEmpty()) || (paramLong % ONE_HOUR_MS >= ONE_MINUTE_MS))
			str = str + paramLong % ONE_HOUR_MS / ONE_MINUTE_MS + "分";
		return str;
	}

	public static String getTopActivityName(Context paramContext) {
		// Asks for only the most recent task and returns its top activity class name, or an empty
		// string when none is reported.
		List<ActivityManager.RunningTaskInfo> taskInfos = ((ActivityManager)paramContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		if(taskInfos == null || taskInfos.size() == 0)
			return "";
		ActivityManager.RunningTaskInfo runningTaskInfo = taskInfos.get(0);
		ComponentName componentName = runningTaskInfo.topActivity;
		if(componentName == null)
			return "";
		return componentName.getClassName();
	}

	/**
	 * 格式化计算文件大小的方法
	 * @param size 字节数
	 * @return
		 */
	public static String formatFileSizeUpper(long size) {
		// The thresholds use >, so exactly 1024 bytes prints 1024B and exactly 1 MiB prints
		// 1024KB. For example, 1536 prints 1.5KB and 1,572,864 prints 1.5M.
		if (size > 1024*1024f) {
			float dSize = size / (1024*1024f);
			DecimalFormat df = new DecimalFormat("0.#");
			return df.format(dSize) +"M";
		} else if (size > 1024) {
			return new DecimalFormat("0.#").format(size/1024f) + "KB";
		} else {
			return size + "B";
		}
	}

	/**
	 * 格式化计算文件大小的方法
	 * @param size 字节数
	 * @return
		 */
	public static String formatFileSizeLower(long size) {
		// Uses lowercase units and whole kilobytes. DecimalFormat("0") rounds half-even, so 1536
		// bytes (1.5) prints 2k and 2560 bytes (2.5) also prints 2k.
		if (size > 1024*1024f) {
			float dSize = size / (1024*1024f);
			DecimalFormat df = new DecimalFormat("0.#");
			return df.format(dSize) +"m";
		} else if (size > 1024) {
			return new DecimalFormat("0").format(size/1024f)  + "k";
		} else {
			return size + "b";
		}
	}

	/**
	 * 设置状态栏背景状态
	 */
	public static void setStatusBarTranslucent(boolean makeTranslucent, Activity activity) {
		// Below Jelly Bean nothing changes. API 16 to 18 also set system UI visibility:
		// translucent hides the status bar with low-profile navigation, and otherwise only the
		// stable full-screen layout flags remain.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}
		if (Build.VERSION.SDK_INT < 19) {
			int status = makeTranslucent ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
					.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE
					: View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			activity.getWindow().getDecorView().setSystemUiVisibility(status);
		}
		// At every API level from 16 up, FLAG_FULLSCREEN is then set or cleared the same way
		// setFullScreenFlag does it.
		if (makeTranslucent) {
			android.view.WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(params);
		} else {
			android.view.WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(params);
		}
	}

	/**
	 * 校验APK签名，签名不匹配且非开发版时退出程序
	 */
	private static void verifySignature() {
		try {
			PackageInfo packageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getPackageName2(), PackageManager.GET_SIGNATURES);
			int hashCode = packageInfo.signatures[0].hashCode();
			if (hashCode != signatureHash && !AppConfig.DEBUG) {
				System.exit(1);
			}
		} catch (Exception e) {
			System.exit(1);
		}
	}

	/**
	 * 读取APK中classes.dex的CRC，CRC非0时返回true
	 */
	private static boolean isDexModified() {
		try {
			String apkPath = getAppContext().getPackageCodePath();
			ZipFile zipFile = new ZipFile(apkPath);
			try {
				ZipEntry dexEntry = zipFile.getEntry("classes.dex");
				long entryCrc = dexEntry.getCrc();
				return entryCrc != 0;
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 获取可用内存
	 * @return 单位M
	 */
	public static long getAvailableMemoryMb() {
		// Reports availMem in whole megabytes, truncated, so 524,288,000 bytes gives 500. Any
		// failure gives 0.
		try {
			ActivityManager manager = (ActivityManager) getAppContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			// 保存剩余RAM的变量
			ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
			manager.getMemoryInfo(outInfo);
			return outInfo.availMem / 1024 / 1024;
		} catch (Throwable t) {
			return 0;
		}
	}

	public static boolean isLowMemory() {
		long availableMemory = getAvailableMemoryMb();
		// The threshold is 300 MB; because getAvailableMemoryMb returns 0 on failure, a failed
		// lookup counts as low memory.
		return availableMemory < 300;
	}

	public static int parseIntOr(String string, int defaultValue) {
		// Null, empty, non-numeric or out-of-range input returns defaultValue.
		int result = defaultValue;
		try {
			result = Integer.parseInt(string);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 判断程序是否在前台运行
	 * @return
	 */
	public static boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String mPackageName = getAppContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		// Only the process named exactly like the package counts, so other foreground processes of
		// the app are ignored.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(mPackageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}

	/**
	 * 跳转location设置界面
	 *
	 * @param activity
	 */
	public static void openLocationSettings(Activity activity) {
		Intent locationIntent = new Intent();
		locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Uses request code 0, which the caller's onActivityResult receives when the settings
		// screen closes.
		activity.startActivityForResult(locationIntent, 0);
	}

	/**
	 * 应用程序是否在后台运行
	 * @param context
	 * @return
	 */
	public static boolean isAppInBackground(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("params is null");
		}
		// Reports background when the top activity of the most recent task belongs to another
		// package. With no task or no top activity it returns false, treating the app as
		// foreground.
		Context applicationContext = context.getApplicationContext();
		ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			ComponentName topActivity = tasks.get(0).topActivity;
			return topActivity.getPackageName().equals(applicationContext.getPackageName()) ? false : true;
		}
		return false;
	}

	/**
	 * Named values for the mobile generation codes and for the character weights in
	 * ellipsizeBytes.
	 */
	private static final int INT_MINUS_ONE = -1;
	private static final int INT_ONE = 1;
	private static final int INT_TWO = 2;
	private static final int INT_THREE = 3;
	private static final int INT_FOUR = 4;


	public static final String EMPTY = "";

	public static String ellipsize(String s, boolean addSuffix) {
		// Null or empty text gives EMPTY; otherwise the limit is 16 weighted units.
		return TextUtils.isEmpty(s) ? EMPTY : ellipsizeBytes(s, 16, addSuffix);
	}

	public static String ellipsizeBytes(@NonNull String s, int maxBytes, boolean addSuffix) {
		// Weighs each char: those that encode to 3 UTF-8 bytes count 2, and all others count 1. It
		// cuts before the first char that pushes the total past maxBytes; for example, ten 3-byte
		// chars with maxBytes 16 keep eight, and the ninth reaches 18. Text that fits is returned
		// unchanged, without the suffix.
		int currentLength = s.length();
		int index = 0;
		int currentBytes = 0;
		while (index < currentLength) {
			String stringFromIndexToNextOne = s.substring(index, index + 1);
			try {
				if (stringFromIndexToNextOne.getBytes("utf-8").length == 3) {
					currentBytes += INT_TWO;
				} else {
					currentBytes += INT_ONE;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (currentBytes > maxBytes) {


				return s.substring(0, index) + (addSuffix ? "..." : EMPTY);
			}
			index++;
		}
		return s;
	}




	/**
	 * 判断程序是否是debugable
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		try {
			ApplicationInfo appinfo = context.getApplicationInfo();
			// FLAG_DEBUGGABLE reflects the manifest's debuggable attribute, and any failure leaves
			// the result false.
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}
		return debuggable;
	}

	public static boolean isLandscape(Context context){
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isScreenUnlocked(Context context){
		KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// A locked screen or restricted input mode gives false, and so does a missing keyguard
		// service.
		if(keyguard != null){
			return !keyguard.inKeyguardRestrictedInputMode();
		}
		return false;
	}

	public static Rect mapRelativeRect(RectF relativeRect, Rect rect1, Rect rect2){
		// Scales the fractional coordinates by rect1's size, then shifts them by half the size
		// difference between rect2 and rect1. For example, (0.25, 0.25, 0.75, 0.75) with a 100x100
		// rect1 and a 200x100 rect2 gives (75, 25, 125, 75). Only the sizes of rect1 and rect2 are
		// used, never their offsets.
		RectF rectf = new RectF();
		rectf.left = relativeRect.left*rect1.width();
		rectf.top = relativeRect.top*rect1.height();
		rectf.right = relativeRect.right*rect1.width();
		rectf.bottom = relativeRect.bottom*rect1.height();
		float width = rectf.width();
		float height = rectf.height();
		rectf.left += (rect2.width() - rect1.width())/2.0f;
		rectf.top += (rect2.height() - rect1.height())/2.0f;
		rectf.right = rectf.left + width;
		rectf.bottom = rectf.top + height;
		return new Rect(Math.round(rectf.left), Math.round(rectf.top), Math.round(rectf.right), Math.round(rectf.bottom));
	}


	public static Rect centerRect(Rect centeringRect, Rect containerRect, Rect targetRect){
		// Shifts centeringRect by half the width and height difference between targetRect and
		// containerRect, keeping its size. For example, (10, 10, 20, 20) with a 100x100 container
		// and a 200x100 target becomes (60, 10, 70, 20).
		RectF rectf = new RectF(centeringRect);
		float width = rectf.width();
		float height = rectf.height();
		rectf.left += (targetRect.width() - containerRect.width())/2.0f;
		rectf.top += (targetRect.height() - containerRect.height())/2.0f;
		rectf.right = rectf.left + width;
		rectf.bottom = rectf.top + height;
		return new Rect(Math.round(rectf.left), Math.round(rectf.top), Math.round(rectf.right), Math.round(rectf.bottom));
	}

	// 按352:640的比例铺满屏幕计算预览区域，宽度向上取整到16的倍数
	public static Rect getPreviewRect(){
		// Fits a 352:640 box that covers the screen. If the screen is relatively wider, the width
		// matches and the height grows; otherwise the height matches. For example, on 1080x1920,
		// 0.55 < 0.5625, so height = 1080 / 0.55 ≈ 1963 and width 1080 rounds up to 1088, giving
		// (-4, -21, 1084, 1942). Negative offsets mean the box overflows the screen.
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		int aimedW = 352;
		int aimedH = 640;
		if(aimedW/(float)aimedH < screenWidth/(float)screenHeight){
			aimedH = (int)((float)screenWidth/((float)aimedW/aimedH));
			aimedW = screenWidth;
		}else{
			aimedW = (int)((float)screenHeight*((float)aimedW/aimedH));
			aimedH = screenHeight;
		}
		aimedW = ((aimedW%16 == 0 ? 0 : 1)+(aimedW/16))*16;
		// The MI MAX model gets one extra 16-pixel step of width.
		if(Build.MODEL.equalsIgnoreCase("MI MAX")){
			aimedW += 16;
		}
		int left = (screenWidth - aimedW)/2;
		int top = (screenHeight - aimedH)/2;
		return new Rect(left, top, left+aimedW, top+aimedH);
	}

	public static NinePatchDrawable createNinePatchDrawable(Bitmap bitmap){
		// Returns null for a null bitmap or for one whose getNinePatchChunk is not a valid chunk.
		// Otherwise padding is filled by readNinePatchPadding and the drawable uses the app
		// resources.
		if(bitmap == null){
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		boolean result = NinePatch.isNinePatchChunk(chunk);
		if(result){
			Rect rect = new Rect();
			readNinePatchPadding(chunk, rect);
			NinePatchDrawable drawable = new NinePatchDrawable(SystemUtils.getResources2(), bitmap, chunk, rect, null);
			return drawable;

		}
		return null;
	}

	private static void readNinePatchPadding(byte[] chunk, Rect padding) {
		padding.left = Array.getInt(chunk, 12);
		padding.right = Array.getInt(chunk, 16);
		padding.top = Array.getInt(chunk, 20);
		padding.bottom = Array.getInt(chunk, 24);
	}

	/**
	 * The unit suffix for ten thousand, appended by formatCount.
	 */
	private static final String tenThousandUnit = "万";
	public static String formatCount(long count){
		// Counts up to 9999 print as plain numbers. Up to 9,999,999 the count prints in
		// ten-thousands with one decimal, truncated rather than rounded, and .0 is dropped, so
		// 19,999 gives 1.9 and 20,000 gives 2 before the unit. Above that it divides by 10,000 and
		// drops the fraction, so 12,345,678 gives 1234 before the unit.
		String result = count+"";
		if(count > 9999999L){
			result = count/(10*1000)+tenThousandUnit;
		}else if(count > 9999){
			float u = (count*10/(10*1000))/10.0f;
			result = (u*10.0f%10.0f == 0.0f ? (int)u+tenThousandUnit :u+tenThousandUnit);
		}
		return result;
	}

	public static byte[] buildNinePatchChunk(Bitmap bitmap, Rect rect){
		int[] iArray = new int[2];
		iArray[0] = bitmap.getWidth() / 2;
		iArray[1] = bitmap.getWidth() / 2 + 1;
		int[] iArray2 = new int[2];
		iArray2[0] = bitmap.getWidth() / 2;
		iArray2[1] = bitmap.getWidth() / 2 + 1;
		// The size 36 + 4·2 + 4·2 + 32 = 84 bytes equals exactly what is written: four single
		// bytes, then 20 ints in native byte order (two zeros, the rect's four edges, a zero, the
		// four array values and nine 1s). Both arrays hold half the bitmap width and one more; for
		// example, 100 px gives 50 and 51.
		ByteBuffer buffer = ByteBuffer.allocate(36 + 4*iArray.length + 4*iArray2.length + 32).order(ByteOrder.nativeOrder());
		buffer.put((byte) 1);
		buffer.put((byte) 2);
		buffer.put((byte) 2);
		buffer.put((byte) 9);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(rect.left);
		buffer.putInt(rect.top);
		buffer.putInt(rect.right);
		buffer.putInt(rect.bottom);
		buffer.putInt(0);
		buffer.putInt(iArray[0]);
		buffer.putInt(iArray[1]);
		buffer.putInt(iArray2[0]);
		buffer.putInt(iArray2[1]);
		for(int i = 0; i < 9; i++) {
			buffer.putInt(1);
		}
		return buffer.array();
	}

	public static int getNavigationBarHeightReal(Context context){
		// A null context returns -1. Otherwise the result is the real height from getRealMetrics,
		// called by reflection, minus the default display's height; a reflection failure is logged
		// and 0 is returned.
		if (context == null) {
			return -1;
		}
		final WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		int possibleHeight = 0;
		try {
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, displayMetrics);
			int realHeight = displayMetrics.heightPixels;
			possibleHeight = realHeight-windowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return possibleHeight;
	}

	public static Uri getResourceUri(int id){
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ SystemUtils.getResources2().getResourcePackageName(id) + '/'
				+ SystemUtils.getResources2().getResourceTypeName(id) + '/'
				+ SystemUtils.getResources2().getResourceEntryName(id));
	}

	/**
	 * The free-space floor, in megabytes, used by hasEnoughStorage.
	 */
	private static int minFreeStorageMb = 20;

	public static boolean hasEnoughStorage(){

		// Measures free blocks on the primary external storage path. Below API 18 both ints are
		// widened to long before multiplying so that large volumes do not overflow 32 bits.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

		long freeSpace = 0;
		if(Build.VERSION.SDK_INT>=18){
			freeSpace = statFs.getFreeBlocksLong()*statFs.getBlockSizeLong();
		}else{
			freeSpace = (long)statFs.getFreeBlocks()*(long)statFs.getBlockSize();
		}

		// Free space is truncated to whole megabytes before the comparison, so 20.9 MB counts as
		// 20 and passes.
		if(freeSpace/1024L/1024L < minFreeStorageMb){
			return false;
		}
		return true;
	}

	public static boolean hasLaunchActivity(String packageName){

		// Requires both a launch intent for the package and at least one activity that resolves it
		// with MATCH_DEFAULT_ONLY.
		Intent intent = SystemUtils.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
		if(intent == null){
			return false;
		}
		List<ResolveInfo> resolveInfoList = SystemUtils.getAppContext().getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfoList != null && resolveInfoList.size() > 0;

	}

	public static void hideSoftInputFocused(@NonNull Activity activity){
		// Without a focused view nothing is hidden; otherwise it hides with flag 0 through
		// hideSoftInputFromToken.
		View view = activity.getCurrentFocus();
		if(view != null){
			hideSoftInputFromToken(activity, view.getWindowToken());
		}
	}

	public static void hideSoftInputFromToken(@NonNull Activity activity, @NonNull IBinder token){
		hideSoftInputFromTokenWithCallback(activity, token, null);
	}

	public static void hideSoftInputFromTokenWithCallback(@NonNull Activity activity, @NonNull IBinder token, ResultReceiver resultReceiver){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard whether it was shown implicitly or forced; resultReceiver, if
		// given, receives the input method's outcome.
		imm.hideSoftInputFromWindow(token, 0, resultReceiver);
	}

	public static void toggleSoftInputNow(@NonNull Activity activity){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput(1, 2) uses SHOW_IMPLICIT when opening and HIDE_NOT_ALWAYS when closing.
		imm.toggleSoftInput(1, 2);
	}

	public static void showSoftInputFocused(@NonNull Activity activity, @NonNull View view){
		showSoftInputWithCallback(activity, view, null);
	}

	public static void showSoftInputAndFocus(@NonNull Activity activity, @NonNull View view){
		// Makes the view focusable, including in touch mode, before requesting focus so that
		// requestFocus can succeed; flag 2 is SHOW_FORCED.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 2, null);
	}

	public static void showSoftInputWithCallback(@NonNull Activity activity, @NonNull View view, ResultReceiver resultReceiver){
		// Uses the same focus steps with flag 1, SHOW_IMPLICIT, and reports through resultReceiver
		// when one is given.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 1, resultReceiver);
	}

	public static String getDeviceName(){
		String deviceName = null;
		// Prefers the Bluetooth adapter name; with no adapter or an empty name, it falls back to
		// the board and model joined by a space.
		if(BluetoothAdapter.getDefaultAdapter() != null){
			deviceName = BluetoothAdapter.getDefaultAdapter().getName();
		}
		if(TextUtils.isEmpty(deviceName)){
			deviceName = Build.BOARD+" "+Build.MODEL;
		}
		return deviceName;
	}

	public static Uri getFileUri(@NonNull File file, @NonNull String authAuthority){
		// From Android N on, returns a FileProvider content URI under authAuthority, which needs a
		// provider declared for that authority; earlier releases get a plain file URI.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
				FileProvider.getUriForFile(appContext, authAuthority, file) : Uri.fromFile(file));
	}

	public static int getBottomBarOffset(){
		// Compares the screen height plus the nav bar with the height a 720:1280 frame needs at
		// the screen width. For example, width 1080 needs 1920, so a 2160-high screen with no nav
		// bar gives 240 and a 1920-high one gives 0. Negative differences are clamped to 0.
		int heightDiff = getScreenHeight()+getNavBarHeight(getAppContext()) - (getScreenWidth()*1280)/720;
		if( heightDiff <= 0){
			return 0;
		}
		return heightDiff;
	}

	public static int getPreviewHeight(){
		// When there is spare height beyond a 720:1280 frame, returns that frame's height, such as
		// 1920 for width 1080; otherwise returns the full screen height.
		if(getBottomBarOffset() > 0){
			return (getScreenWidth()*1280)/720;
		}
		return getScreenHeight();
	}

	public static boolean hasNavigationBar(){
		// True only when the spare height exceeds the nav bar and status bar heights combined.
		return getBottomBarOffset() > getNavBarHeight(getAppContext())+getStatusBarHeight();
	}

	public static boolean isPointInView(float x, float y, View view){
		// x and y must be screen coordinates, such as MotionEvent raw values, because the bounds
		// come from getLocationOnScreen.
		return SystemUtils.getViewBounds(view).contains(x, y);
	}

	public static RectF getViewBounds(View view){
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		RectF rectF = new RectF(location[0], location[1], location[0]+view.getWidth(), location[1]+view.getHeight());
		return rectF;
	}

	///////////////////////////////////UserAgent////////////////////////////////////
	/**
	 * Get user agent for http connection.
	 *
	 * @return user agent
	 */
	public static String buildUserAgent() {
		StringBuffer buffer = new StringBuffer();
		// Produces the form CameraX/versionName Android/versionCode (model; Android release; Gapps
		// 0 or 1; language_country; channel), with CameraXDev instead when AppConfig.DEBUG is set.
		buffer.append(AppConfig.DEBUG ? "CameraXDev/" : "CameraX/");
		buffer.append(getAppVersionName());
		buffer.append(" ");
		buffer.append("Android/");
		buffer.append(getAppVersionCode());
		buffer.append(" ");
		buffer.append("(");
		buffer.append(getDeviceModel() + ";");
		buffer.append(" ");
		buffer.append("Android " + getOsRelease() + ";");
		buffer.append(" ");
		buffer.append("Gapps " + (hasGoogleMaps() ? 1 : 0) + ";");
		buffer.append(" ");
		buffer.append(getLanguageCode() + "_" + getCountryCode() + ";");
		buffer.append(" ");
		buffer.append(getChannel());
		buffer.append(")");
		String agent = null;
		try {
			// Re-decodes the default-charset bytes as UTF-8; if that throws, the original string
			// is used.
			agent = new String(buffer.toString().getBytes(), "UTF-8");
		} catch (Exception e) {
			agent = buffer.toString();
		}
		StringBuilder builder = new StringBuilder();
		// Keeps printable ASCII (0x20 to 0x7E) and URL-encodes every other char as UTF-8 percent
		// escapes, so é becomes %C3%A9 and the header holds only ASCII.
		for (int i = 0; i < agent.length(); i++) {
			char c = agent.charAt(i);
			if (c > 0x1f && c < 0x7f) {
				builder.append(c);
			} else {
				try {
					builder.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	public static String getChannel() {
		String channel = "";
		try {
			// Any exception from DeviceInfo.getChannel yields an empty channel.
			channel = DeviceInfo.getChannel();
		} catch (Exception e) {
			// do nothing
		}
		return channel;
	}

	public static String getHashedDeviceId() {
		// Returns the hex MD5 of the stored or telephony device id, or EMPTY when no id is
		// available.
		String deviceId = getStoredDeviceId();
		return StringUtils.isEmpty(deviceId) ? EMPTY : md5Hex(deviceId);
	}

	public static String getStoredDeviceId() {
		// The preference value is read first and wins when it is non-empty; only a missing value
		// triggers the telephony lookup.
		String deviceId = AppPreferences.getString("ooo_iii_bbb", "");
		if (StringUtils.isEmpty(deviceId)) {
			TelephonyManager telephonyManager;

			try {
				telephonyManager = (TelephonyManager)getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = telephonyManager.getDeviceId();
			} catch (Exception e) {
				// If the telephony call throws, the empty preference value is returned.
				return deviceId;
			}

			try {
				// Only a non-empty id is saved, so a missing one is looked up again on the next
				// call; save errors are ignored.
				if (!StringUtils.isEmpty(deviceId)) {
					AppPreferences.putString("ooo_iii_bbb", deviceId);
				}
			} catch (Exception e) {
				// nothing to do
			}
		}

		return deviceId;
	}

	public static void logStackTrace(String tag) {
		// Creates an exception only to capture the current call stack, then logs it under tag
		// through MDLog without throwing.
		RuntimeException exception = new RuntimeException("here");
		exception.fillInStackTrace();
		MDLog.printErrStackTrace(tag, exception);
	}


	private static int mapNetworkSubtypeToGeneration(int networkType) {

		// A Java switch matches by value, so a default placed first still applies only to subtypes
		// that are not listed; those, including newer ones, give -1.
		switch (networkType) {
			default:
				return -1;//UNKNOWN;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return INT_TWO;//2G;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return INT_TWO;//2G;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return INT_TWO;//2G;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return INT_TWO;//2G;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return INT_TWO;//2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return INT_FOUR;//4G;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return INT_THREE;//3G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return INT_THREE;//3G;

		}
	}

	private static String mapNetworkSubtypeToLabel(int networkType) {

		// Mirrors mapNetworkSubtypeToGeneration with string labels; subtypes that are not listed
		// give NETWORK_UNKNOWN.
		switch (networkType) {
			default:
				return NETWORK_UNKNOWN;//UNKNOWN;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return NETWORK_2G;//2G;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return NETWORK_2G;//2G;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return NETWORK_2G;//2G;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return NETWORK_2G;//2G;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORK_2G;//2G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NETWORK_4G;//4G;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return NETWORK_3G;//3G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return NETWORK_3G;//3G;

		}
	}

	// 抛出受检异常而无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception is thrown as it is, and
		// the declared RuntimeException is never actually returned.
		throw (T) thrown;
	}

	public static final int HTTP_FORBIDDEN = 403;
}

/*
 * Static entry points that forward every call to Glide: cache directory lookup, access to the
 * Glide singleton, test-time setup and teardown of that singleton, and request managers bound to a
 * context, activity, fragment or view. Each request-manager method casts Glide's result to
 * GlideRequestManager, so Glide has to be set up to hand out that type.
 */
package com.seltezo.hdcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideFacade {

	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private GlideFacade() {}

	@Nullable
	public static File getPhotoCacheDir(@NonNull Context context) {
		return Glide.getPhotoCacheDir(context);
	}

	@Nullable
	public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
		return Glide.getPhotoCacheDir(context, cacheName);
	}

	/**
	 * Returns the process-wide Glide instance, which Glide builds from the given context on first
	 * use.
	 */
	@NonNull
	public static Glide getRequestManager(@NonNull Context context) {
		return Glide.get(context);
	}

	@Deprecated
	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void setGlide(Glide glide) {
		Glide.init(glide);
	}

	/**
	 * Builds the Glide singleton from the given builder instead of the default configuration;
	 * tearDown undoes it.
	 */
	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void initializeWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
		Glide.init(context, builder);
	}

	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void tearDown() {
		Glide.tearDown();
	}

	/**
	 * The cast throws ClassCastException if Glide returns a request manager of another type, and
	 * the same holds for each with overload below.
	 */
	@NonNull
	public static GlideRequestManager getGlide(@NonNull
			Context context) {
		return (GlideRequestManager)Glide.with(context);
	}

	@NonNull
	public static GlideRequestManager with(@NonNull
			Activity activity) {
		return (GlideRequestManager)Glide.with(activity);
	}

	@NonNull
	public static GlideRequestManager with(@NonNull
			FragmentActivity activity) {
		return (GlideRequestManager)Glide.with(activity);
	}

	@NonNull
	public static GlideRequestManager with(@NonNull
			Fragment fragment) {
		return (GlideRequestManager)Glide.with(fragment);
	}

	@Deprecated
	@NonNull
	public static GlideRequestManager with(@NonNull
			android.app.Fragment fragment) {
		return (GlideRequestManager)Glide.with(fragment);
	}

	@NonNull
	public static GlideRequestManager with(@NonNull
			View view) {
		return (GlideRequestManager)Glide.with(view);
	}
}

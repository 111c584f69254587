package com.seltezo.hdcamera.foundation.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position as text for request parameters; "" without a location
 * permission or a fix.
 */
public class LocationHelper {

    public static String getLatitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String getLongitude() {
        Location location = lastKnownLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /** The most recent last-known fix of the enabled providers; no new fix is requested. */
    @SuppressWarnings("MissingPermission")
    private static Location lastKnownLocation() {
        Context context = SystemUtils.getAppContext();
        if (context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}

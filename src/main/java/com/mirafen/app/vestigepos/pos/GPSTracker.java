package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * One-off look-up of the device's last known location, taken when it is created. No updates are
 * requested. Without an enabled GPS or network provider, or without the location permission, the
 * coordinates stay 0.0.
 */
public class GPSTracker {

    private boolean mCanGetLocation;
    private double mLatitude;
    private double mLongitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        boolean gpsEnabled = isEnabled(locationManager, LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isEnabled(locationManager, LocationManager.NETWORK_PROVIDER);
        mCanGetLocation = gpsEnabled || networkEnabled;

        Location location = null;
        try {
            if (gpsEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && networkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // The location permission is not granted: the location is unknown.
            location = null;
        }
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }
    }

    /**
     * True when the GPS or the network location provider is enabled.
     */
    public boolean canGetLocation() {
        return mCanGetLocation;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    private static boolean isEnabled(LocationManager locationManager, String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            // An unknown provider throws IllegalArgumentException.
            return false;
        }
    }
}

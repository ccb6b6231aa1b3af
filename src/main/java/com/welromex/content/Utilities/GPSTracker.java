package com.welromex.content.Utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

/**
 * The device position from the platform LocationManager. On creation it takes the newest last
 * known fix of the GPS and network providers and asks each enabled provider for one fresh fix,
 * which updates this tracker when it comes and makes it the last known fix for the next tracker.
 * Latitude and longitude stay 0 while no fix is known.
 */
public class GPSTracker implements LocationListener {

    private final LocationManager mLocationManager;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;
    private Location mLocation;
    private double mLatitude;
    private double mLongitude;

    public GPSTracker(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        getLocation(context);
    }

    private void getLocation(Context context) {
        if (mLocationManager == null) {
            return;
        }
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        try {
            isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!fine && !coarse) {
            return;
        }
        try {
            if (isNetworkEnabled) {
                canGetLocation = true;
                useIfNewer(mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
            }
            if (isGPSEnabled && fine) {
                canGetLocation = true;
                useIfNewer(mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void useIfNewer(Location location) {
        if (location == null) {
            return;
        }
        if (mLocation == null || location.getTime() >= mLocation.getTime()) {
            mLocation = location;
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }
    }

    /**
     * True when a provider that the app may use is enabled.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public boolean isGPSEnabled() {
        return isGPSEnabled;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * The known position, or null while there is no fix.
     */
    public LatLng getPosition() {
        if (mLocation == null) {
            return null;
        }
        return new LatLng(mLatitude, mLongitude);
    }

    @Override
    public void onLocationChanged(Location location) {
        useIfNewer(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            isGPSEnabled = true;
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            isNetworkEnabled = true;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            isGPSEnabled = false;
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            isNetworkEnabled = false;
        }
    }
}

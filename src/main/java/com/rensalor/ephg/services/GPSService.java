/*
 * Reads the position Android last cached, trying the GPS provider before the network one, and
 * remembers its coordinates. getLatitude and getLongitude change only when getLocation finds a
 * fix, so call it first; otherwise they keep 0.0 or the previous fix.
 */
package com.rensalor.ephg.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position from the GPS provider, else the network provider; 0.0 until a
 * fix is known.
 */
public class GPSService {
    private final LocationManager locationManager;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // A missing location permission lands here; the method then returns null and leaves
            // the stored coordinates as they were.
            e.printStackTrace();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isGPSEnable() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

// Stand-in for Google Maps (a renderer on Google Play services, not served here): see README.
package com.google.android.gms.maps.model;

/** A marker's look: here only its hue. */
public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}

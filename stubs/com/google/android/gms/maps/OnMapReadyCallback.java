// Stand-in for Google Maps (a renderer on Google Play services, not served here): see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

// Stand-in for the Google Maps Android API (not usable from this support-library app): told when
// the GoogleMap of a MapView or SupportMapFragment can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

// Stand-in for the Google Maps Android API (not usable from this support-library app): options a
// MapView can be created with; the app sets none.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    public GoogleMapOptions() {
    }
}

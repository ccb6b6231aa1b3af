// Stand-in for the Google Maps Android API (not usable from this support-library app): the map's
// on-screen controls; with no renderer they are only kept.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mZoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}

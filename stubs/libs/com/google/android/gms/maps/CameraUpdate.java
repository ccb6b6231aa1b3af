// Stand-in for the Google Maps Android API (not usable from this support-library app): a camera
// change made by CameraUpdateFactory, applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        /** The camera after the change, given the current one and the map view's size. */
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    final Change mChange;

    CameraUpdate(Change change) {
        mChange = change;
    }
}

// Stand-in for the Google Maps Android API (not usable from this support-library app): a line
// drawn on a GoogleMap, kept by the map until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final MapContent mOwner;
    final List<LatLng> mPoints;
    final float mWidth;
    final int mColor;

    Polyline(MapContent owner, PolylineOptions options) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.mPoints);
        mWidth = options.mWidth;
        mColor = options.mColor;
    }

    public void remove() {
        mOwner.remove(this);
    }
}

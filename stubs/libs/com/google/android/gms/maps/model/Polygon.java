// Stand-in for the Google Maps Android API (not usable from this support-library app): a polygon
// drawn on a GoogleMap, kept by the map until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final MapContent mOwner;
    final List<LatLng> mPoints;
    final int mStrokeColor;
    final float mStrokeWidth;
    final int mFillColor;

    Polygon(MapContent owner, PolygonOptions options) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.mPoints);
        mStrokeColor = options.mStrokeColor;
        mStrokeWidth = options.mStrokeWidth;
        mFillColor = options.mFillColor;
    }

    public void remove() {
        mOwner.remove(this);
    }
}

// Stand-in for the Google Maps Android API (not usable from this support-library app): a circle
// drawn on a GoogleMap, kept by the map until removed.
package com.google.android.gms.maps.model;

public final class Circle {
    private final MapContent mOwner;
    final LatLng mCenter;
    final double mRadius;
    final float mStrokeWidth;
    final int mFillColor;

    Circle(MapContent owner, CircleOptions options) {
        mOwner = owner;
        mCenter = options.mCenter;
        mRadius = options.mRadius;
        mStrokeWidth = options.mStrokeWidth;
        mFillColor = options.mFillColor;
    }

    public void remove() {
        mOwner.remove(this);
    }
}

// Stand-in for the Google Maps Android API (not usable from this support-library app): the
// description of a circle to add with GoogleMap.addCircle.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class CircleOptions {
    LatLng mCenter;
    double mRadius;
    float mStrokeWidth = 10f;
    int mFillColor = Color.TRANSPARENT;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    /** Outline width in pixels. */
    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}

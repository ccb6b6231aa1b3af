// Stand-in for the Google Maps Android API (not usable from this support-library app): a marker on
// a GoogleMap. Its info window is built by the map's InfoWindowAdapter when shown.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MapContent mOwner;
    private final String mId;
    final LatLng mPosition;
    final String mTitle;
    final String mSnippet;
    final BitmapDescriptor mIcon;
    /** Icon size in pixels, measured when the marker is added; the anchor is the bottom centre. */
    int mIconWidth;
    int mIconHeight;

    Marker(MapContent owner, String id, MarkerOptions options) {
        mOwner = owner;
        mId = id;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void remove() {
        mOwner.remove(this);
    }

    public void showInfoWindow() {
        mOwner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mOwner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mOwner.isInfoWindowShown(this);
    }
}

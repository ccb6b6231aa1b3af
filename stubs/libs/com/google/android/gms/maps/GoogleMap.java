// Stand-in for the Google Maps Android API (play-services-maps is served only in an AndroidX build
// that can't be used from the support Fragment this app is built on). A plain map with no
// renderer: it keeps the markers, shapes, style and camera it is given, applies camera updates at
// once (animateCamera as well), and calls the app's listeners when its MapView is tapped: on a
// shown info window, on a marker, or elsewhere on the map.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapContent;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;
    /** The default map type (roads). */
    private static final int MAP_TYPE_NORMAL = 1;
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View mView;
    private final MapContent mContent;
    private final UiSettings mUiSettings = new UiSettings();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private boolean mTrafficEnabled;
    private boolean mIndoorEnabled = true;
    private boolean mBuildingsEnabled = true;

    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMapClickListener mOnMapClickListener;

    GoogleMap(View view) {
        mView = view;
        mContent = new MapContent(view.getContext());
    }

    public Marker addMarker(MarkerOptions options) {
        return mContent.addMarker(options);
    }

    public Circle addCircle(CircleOptions options) {
        return mContent.addCircle(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return mContent.addPolygon(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return mContent.addPolyline(options);
    }

    /** Removes all markers, circles, polygons and polylines. */
    public void clear() {
        mContent.clear();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        float density = mView.getResources().getDisplayMetrics().density;
        CameraPosition next = update.mChange.apply(mCamera, mView.getWidth(), mView.getHeight(), density);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        mCamera = zoom == next.zoom ? next : new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }

    /**
     * With nothing to animate, the camera takes its new position at once; the callback, if any,
     * is told the animation finished on the next pass of the main looper.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    /** A projection for the current camera and map view size. */
    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(),
                mView.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    /**
     * @throws SecurityException when enabling without ACCESS_FINE_LOCATION or
     *                           ACCESS_COARSE_LOCATION granted
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            Context context = mView.getContext();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
        }
        mMyLocationEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    /** Returns true: the setting is always taken. */
    public boolean setIndoorEnabled(boolean enabled) {
        mIndoorEnabled = enabled;
        return true;
    }

    public void setBuildingsEnabled(boolean enabled) {
        mBuildingsEnabled = enabled;
    }

    /** Returns false when the style JSON can't be parsed. */
    public boolean setMapStyle(MapStyleOptions style) {
        return mContent.setMapStyle(style);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mContent.setInfoWindowAdapter(adapter);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * A tap at view pixel (x, y). On the shown info window it goes to the info window click
     * listener. On a marker it goes to the marker click listener; when there is none or it
     * returns false, the marker's info window opens and the camera centres on it. Elsewhere the
     * info window closes and the map click listener gets the position tapped.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        Marker windowMarker = mContent.infoWindowAt(projection, x, y);
        if (windowMarker != null) {
            if (mOnInfoWindowClickListener != null) {
                mOnInfoWindowClickListener.onInfoWindowClick(windowMarker);
            }
            return;
        }
        Marker marker = mContent.markerAt(projection, x, y);
        if (marker != null) {
            if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 250, null);
            }
            return;
        }
        mContent.hideInfoWindow();
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    public interface InfoWindowAdapter {
        /** The whole info window, or null to use the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The contents of the default frame, or null for the default contents. */
        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        /** Returns true when the click is handled, so the default behaviour doesn't run. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}

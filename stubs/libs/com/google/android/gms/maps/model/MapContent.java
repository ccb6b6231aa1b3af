// Part of the stand-in for the Google Maps Android API (not usable from this support-library
// app); not a class of the real API. It keeps what a GoogleMap holds (markers, circles, polygons,
// polylines, the style and the shown info window) so that Marker.remove/showInfoWindow and the
// shapes' remove() act on their map. There is no renderer: nothing is drawn, but marker icons and
// the info window are measured so that taps on the MapView can find them.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class MapContent {
    /** Size taken for the default marker pin, in dp. */
    private static final int DEFAULT_ICON_WIDTH_DP = 26;
    private static final int DEFAULT_ICON_HEIGHT_DP = 42;

    private final Context mContext;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private int mNextMarkerId;
    private MapStyleOptions mStyle;

    private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private int mInfoWindowWidth;
    private int mInfoWindowHeight;

    public MapContent(Context context) {
        mContext = context;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.mPosition == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(this, "m" + mNextMarkerId++, options);
        measureIcon(marker);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        if (options.mCenter == null) {
            throw new IllegalArgumentException("no center in circle options");
        }
        Circle circle = new Circle(this, options);
        mCircles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        mPolygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        return polyline;
    }

    /** Removes every marker, shape and the info window. */
    public void clear() {
        mInfoWindowMarker = null;
        mMarkers.clear();
        mCircles.clear();
        mPolygons.clear();
        mPolylines.clear();
    }

    /**
     * Keeps the style when its JSON is a style array; returns false (keeping the previous style)
     * when it can't be parsed. A null style resets to the default one.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            mStyle = null;
            return true;
        }
        try {
            new JSONArray(style.mJson);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        mStyle = style;
        return true;
    }

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** The marker whose info window covers the screen point, or null. */
    public Marker infoWindowAt(Projection projection, float x, float y) {
        if (mInfoWindowMarker == null) {
            return null;
        }
        Point anchor = projection.toScreenLocation(mInfoWindowMarker.mPosition);
        float bottom = anchor.y - mInfoWindowMarker.mIconHeight;
        float left = anchor.x - mInfoWindowWidth / 2f;
        if (x >= left && x <= left + mInfoWindowWidth && y <= bottom && y >= bottom - mInfoWindowHeight) {
            return mInfoWindowMarker;
        }
        return null;
    }

    /** The topmost (last added) marker whose icon covers the screen point, or null. */
    public Marker markerAt(Projection projection, float x, float y) {
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            Point anchor = projection.toScreenLocation(marker.mPosition);
            float left = anchor.x - marker.mIconWidth / 2f;
            if (x >= left && x <= left + marker.mIconWidth && y <= anchor.y && y >= anchor.y - marker.mIconHeight) {
                return marker;
            }
        }
        return null;
    }

    /** Closes the info window, whichever marker it belongs to. */
    public void hideInfoWindow() {
        mInfoWindowMarker = null;
    }

    void remove(Object overlay) {
        if (overlay == mInfoWindowMarker) {
            mInfoWindowMarker = null;
        }
        if (overlay instanceof Marker) {
            mMarkers.remove(overlay);
        } else if (overlay instanceof Circle) {
            mCircles.remove(overlay);
        } else if (overlay instanceof Polygon) {
            mPolygons.remove(overlay);
        } else if (overlay instanceof Polyline) {
            mPolylines.remove(overlay);
        }
    }

    /**
     * Builds the info window of the marker (closing any other one): the adapter's getInfoWindow,
     * else its getInfoContents, else the default window with title and snippet, which needs a
     * title. The marker counts as showing its window only once the view is built, so an adapter
     * that asks isInfoWindowShown while building gets the state from before.
     */
    void showInfoWindow(Marker marker) {
        if (!mMarkers.contains(marker)) {
            return;
        }
        View view = null;
        if (mInfoWindowAdapter != null) {
            view = mInfoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            if (marker.mTitle == null) {
                return;
            }
            TextView defaultView = new TextView(mContext);
            defaultView.setText(marker.mSnippet == null ? marker.mTitle : marker.mTitle + "\n" + marker.mSnippet);
            view = defaultView;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        mInfoWindowWidth = view.getMeasuredWidth();
        mInfoWindowHeight = view.getMeasuredHeight();
        mInfoWindowMarker = marker;
    }

    void hideInfoWindow(Marker marker) {
        if (mInfoWindowMarker == marker) {
            mInfoWindowMarker = null;
        }
    }

    boolean isInfoWindowShown(Marker marker) {
        return mInfoWindowMarker == marker;
    }

    private void measureIcon(Marker marker) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int width = Math.round(DEFAULT_ICON_WIDTH_DP * density);
        int height = Math.round(DEFAULT_ICON_HEIGHT_DP * density);
        BitmapDescriptor icon = marker.mIcon;
        if (icon != null && icon.mBitmap != null) {
            width = icon.mBitmap.getWidth();
            height = icon.mBitmap.getHeight();
        } else if (icon != null) {
            try {
                Drawable drawable = ContextCompat.getDrawable(mContext, icon.mResourceId);
                if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                }
            } catch (Resources.NotFoundException e) {
                // an unknown resource keeps the default pin size
            }
        }
        marker.mIconWidth = width;
        marker.mIconHeight = height;
    }
}

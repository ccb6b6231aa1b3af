package com.welromex.content.ui.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around a map that lets the buttons of a marker's info window be pressed. The map draws
 * an info window as a still picture, so touches on it never reach the window's views; this layout
 * sees each touch first and, while the window is shown, hands the ones that fall on it to the
 * window's view, moved into its coordinates (the window sits above the marker, bottomOffset
 * pixels higher for the marker itself). The marker is kept as the window view's tag, where
 * OnInfoWindowElemTouchListener finds it.
 */
public class MapWrapperLayout extends RelativeLayout {

    private GoogleMap mMap;
    private int mBottomOffsetPixels;
    private Marker mMarker;
    private View mInfoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before touches are routed: the map and the distance in pixels between the
     * marker's position and the bottom of its info window.
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        mMap = map;
        mBottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * Called from the info window adapter with the marker whose window is about to show and the
     * view shown as its window.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        mMarker = marker;
        mInfoWindow = infoWindow;
        if (infoWindow != null) {
            infoWindow.setTag(marker);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (mMarker != null && mInfoWindow != null && mMap != null && isShown(mMarker)) {
            Point point = mMap.getProjection().toScreenLocation(mMarker.getPosition());
            // The window is centred above the marker.
            MotionEvent copy = MotionEvent.obtain(ev);
            copy.offsetLocation(-point.x + (mInfoWindow.getWidth() / 2f),
                    -point.y + mInfoWindow.getHeight() + mBottomOffsetPixels);
            handled = mInfoWindow.dispatchTouchEvent(copy);
            copy.recycle();
        }
        // A touch the window didn't take goes to the map as usual.
        return handled || super.dispatchTouchEvent(ev);
    }

    private boolean isShown(Marker marker) {
        try {
            return marker.isInfoWindowShown();
        } catch (RuntimeException e) {
            // The marker was removed from the map.
            return false;
        }
    }
}

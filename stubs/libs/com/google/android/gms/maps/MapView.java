// Stand-in for the Google Maps Android API (not usable from this support-library app): a view
// holding a GoogleMap. It draws no map; a tap on it (a touch that ends near where it began) is
// handed to the map, which calls the app's marker, info window or map click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap mMap;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mTapping;

    public MapView(Context context) {
        this(context, null, 0);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMap = new GoogleMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MapView(Context context, GoogleMapOptions options) {
        this(context, null, 0);
    }

    /** Lifecycle call the host forwards; there is no saved map state to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Lifecycle call the host forwards; there is no rendering to resume. */
    public void onResume() {
    }

    /** Lifecycle call the host forwards; there is no rendering to pause. */
    public void onPause() {
    }

    /** Lifecycle call the host forwards; there is nothing to release. */
    public void onDestroy() {
    }

    /** Hands the map to the callback on the main thread, after the current work there. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mTapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTapping) {
                    mTapping = false;
                    mMap.onTap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTapping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

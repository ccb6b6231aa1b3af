/*
 * Map view that stops a scrolling ancestor from taking over its gestures. On finger-down it asks a
 * parent not to intercept touches, and on finger-up it lifts that request, so drags in between pan
 * the map instead of scrolling the page. The parent asked is the one given to setViewParent, or
 * the direct parent when none was set.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class MapViewInScrollView extends MapView {
    /**
     * Ancestor that receives the disallow-intercept requests. When it is null, getParent() is used
     * at the time of each event.
     */
    private ViewParent mViewParent;


    public MapViewInScrollView(Context context) {
        super(context);
    }

    public MapViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapViewInScrollView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    /**
     * Passing null makes touch handling fall back to the direct parent.
     */
    public void setViewParent(@Nullable ViewParent viewParent) {
        this.mViewParent = viewParent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                if (mViewParent == null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(true);
                }

                break;
            // Only ACTION_UP lifts the block. Moves and any other actions leave the earlier
            // request in place.
            case MotionEvent.ACTION_UP:
                if (mViewParent == null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(false);
                }

                break;
        }
        // The map's own interception result is still returned. The calls above only change how
        // ancestors treat the rest of the gesture.
        return super.onInterceptTouchEvent(ev);
    }
}

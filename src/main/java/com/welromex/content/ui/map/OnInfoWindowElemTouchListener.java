package com.welromex.content.ui.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a map marker's info window (set with setOnTouchListener; the
 * touches come through MapWrapperLayout). A press shows the view pressed and redraws the window
 * so the press is seen; lifting the finger on the view confirms the click a moment later, once the
 * released state has been drawn, with the marker whose window it is.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private static final long CONFIRM_DELAY_MS = 150;

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Marker mMarker;
    private boolean mPressed = false;

    private final Runnable mConfirmClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (endPress()) {
                onClickConfirmed(mView, mMarker);
            }
        }
    };

    public OnInfoWindowElemTouchListener(View view) {
        mView = view;
    }

    @Override
    public boolean onTouch(View vv, MotionEvent event) {
        Marker marker = findMarker();
        if (marker != null) {
            mMarker = marker;
        }
        boolean inside = 0 <= event.getX() && event.getX() <= mView.getWidth()
                && 0 <= event.getY() && event.getY() <= mView.getHeight();
        if (inside) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    mHandler.postDelayed(mConfirmClickRunnable, CONFIRM_DELAY_MS);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
        } else {
            // The finger left the view: no click.
            endPress();
        }
        return false;
    }

    /**
     * The marker MapWrapperLayout stored on the info window view, found among the view's parents.
     */
    private Marker findMarker() {
        View view = mView;
        while (view != null) {
            if (view.getTag() instanceof Marker) {
                return (Marker) view.getTag();
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return null;
    }

    private void startPress() {
        if (!mPressed) {
            mPressed = true;
            mHandler.removeCallbacks(mConfirmClickRunnable);
            mView.setPressed(true);
            redrawInfoWindow();
        }
    }

    private boolean endPress() {
        if (mPressed) {
            mPressed = false;
            mHandler.removeCallbacks(mConfirmClickRunnable);
            mView.setPressed(false);
            redrawInfoWindow();
            return true;
        }
        return false;
    }

    private void redrawInfoWindow() {
        if (mMarker != null) {
            try {
                mMarker.showInfoWindow();
            } catch (RuntimeException e) {
                // The marker is no longer on the map.
            }
        }
    }

    /**
     * A click on the view was confirmed; marker is the one whose info window holds the view.
     */
    protected abstract void onClickConfirmed(View v, Marker marker);
}

package com.welromex.content.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling by touch can be switched off, for example while a child handles
 * its own swipe gestures. Programmatic scrolling (smoothScrollTo) keeps working.
 */
public class LockableScrollView extends ScrollView {

    private boolean mScrollable = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        mScrollable = scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A locked view consumes nothing from a gesture that starts on it, so it cannot scroll.
        if (!mScrollable && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return mScrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Locked, it never takes a gesture away from its children.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}

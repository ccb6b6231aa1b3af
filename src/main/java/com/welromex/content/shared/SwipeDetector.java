/*
 * Touch listener that classifies a gesture as LR, RL, TB or BT once the finger moves more than
 * MIN_DISTANCE from where it went down. The result is held in mSwipeDetected, reset on each
 * ACTION_DOWN, and read through swipeDetected() and getAction(). While a horizontal swipe is under
 * way it turns off scrolling in the linked StartUpFragment, and it turns scrolling back on at
 * ACTION_UP.
 */
package com.welromex.content.shared;

import android.view.MotionEvent;
import android.view.View;

import com.welromex.content.ui.fragment.StartUpFragment;

public class SwipeDetector implements View.OnTouchListener {
    /**
     * Compared strictly in the event's pixel units, so a move of exactly 400 is not a swipe.
     */
    private static final int MIN_DISTANCE = 400;
    private float downX, downY, upX, upY;
    private SwipeDetector.Action mSwipeDetected = SwipeDetector.Action.None;

    private StartUpFragment mStartUpFragment;

    public void setStartUpFragment (StartUpFragment startUpFragment){
        this.mStartUpFragment = startUpFragment;
    }
    public boolean swipeDetected() {
        return mSwipeDetected != SwipeDetector.Action.None;
    }

    public SwipeDetector.Action getAction() {
        return mSwipeDetected;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // set x,y DOWN coordinates for LR RL swipes
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                mSwipeDetected = SwipeDetector.Action.None;
                return false; // allow other events like Click to be processed
            }
            case MotionEvent.ACTION_MOVE: {
                upX = event.getX();
                upY = event.getY();

                // Deltas are start minus current, so a negative deltaX means the finger moved
                // right. For example, down at x=100 and moved to x=600 gives -500, which is past
                // 400, so the swipe is LR.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (mStartUpFragment != null) {
                        mStartUpFragment.setScrollingEnabled(false);
                    }
                    // Horizontal is tested first, so a diagonal move past the threshold on both
                    // axes counts as LR or RL. Horizontal swipes consume the event, while vertical
                    // ones return false so other handlers still see it.
                    if (deltaX < 0) { mSwipeDetected = SwipeDetector.Action.LR; return true; }
                    if (deltaX > 0) { mSwipeDetected = SwipeDetector.Action.RL; return true; }
                }
                // vertical swipe detection
                else if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) { mSwipeDetected = SwipeDetector.Action.TB; return false; }
                    if (deltaY > 0) { mSwipeDetected = SwipeDetector.Action.BT; return false; }
                }
                // Moves under the threshold are consumed too, and they leave mSwipeDetected
                // unchanged.
                return true;
            }
            // Scrolling is turned back on whether or not a swipe happened. The case then falls out
            // of the switch and returns false.
            case MotionEvent.ACTION_UP: {
                if (mStartUpFragment != null) {
                    mStartUpFragment.setScrollingEnabled(true);
                }
            }

        }
        return false;
    }

    public enum Action {
        LR,
        RL,
        TB,
        BT,
        None
    }

}

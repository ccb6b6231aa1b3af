/*
 * Stand-in for the CarouselView library (com.carousel, not served; its R is built from the app's
 * resources): a ring carousel. Its children (added with addView) stand on a circle seen from the
 * front: the selected child in the middle, full size and on top, the others to its sides, smaller,
 * fainter and behind, the farthest at the back. A horizontal drag turns the ring and it settles on
 * the nearest child; scrollToChild turns it, the short way round, to bring a child to the front.
 */
package com.carousel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Comparator;

public class CarouselView extends FrameLayout {

    private static final long SCROLL_DURATION = 400;
    private static final float MIN_SCALE = 0.5f;
    private static final float MIN_ALPHA = 0.4f;

    /** Turn of the ring in children: child i is in front when it equals i (modulo the count). */
    private float mRotation;
    private ValueAnimator mScrollAnimator;
    private Integer[] mDrawingOrder = new Integer[0];

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mDownX;
    private boolean mDragging;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    public int getCount() {
        return getChildCount();
    }

    /** Index of the child in front, or -1 without children. */
    public int getSelectedItemPosition() {
        int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        return ((Math.round(mRotation) % count) + count) % count;
    }

    /** Takes up children added or removed since: lays them out on the ring again. */
    public void notifyDataSetChanged() {
        int count = getChildCount();
        if (count > 0) {
            mRotation = getSelectedItemPosition();
        } else {
            mRotation = 0;
        }
        requestLayout();
        invalidate();
    }

    /** Turns the ring until the child at index is in front. */
    public void scrollToChild(int index) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float delta = ((index - mRotation) % count + count) % count;
        if (delta > count / 2f) {
            delta -= count;
        }
        animateRotationTo(mRotation + delta);
    }

    private void animateRotationTo(float target) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofFloat(mRotation, target);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                placeChildren();
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child takes half the width and three quarters of the height.
        int childWidth = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height * 3 / 4, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childLeft = (width - child.getMeasuredWidth()) / 2;
            int childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        placeChildren();
    }

    /** Puts each child at its place on the ring for the current turn. */
    private void placeChildren() {
        final int count = getChildCount();
        if (count == 0) {
            mDrawingOrder = new Integer[0];
            return;
        }
        final float[] depth = new float[count];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = 2 * Math.PI * (i - mRotation) / count;
            float radius = (getWidth() - child.getWidth() * MIN_SCALE) / 2f;
            depth[i] = (float) (Math.cos(angle) + 1) / 2f;
            float scale = MIN_SCALE + (1 - MIN_SCALE) * depth[i];
            child.setTranslationX((float) (radius * Math.sin(angle) * 0.9));
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * depth[i]);
        }
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        // Drawn from the back to the front; touches go to the front first.
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(depth[a], depth[b]);
            }
        });
        mDrawingOrder = order;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (mDrawingOrder.length != childCount) {
            return drawingPosition;
        }
        return mDrawingOrder[drawingPosition];
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastX = mDownX;
                mDragging = false;
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastX = mDownX;
                trackVelocity(ev, true);
                if (mScrollAnimator != null) {
                    mScrollAnimator.cancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (getWidth() > 0) {
                    // Dragging across the whole width turns the ring by three children.
                    mRotation -= (ev.getX() - mLastX) * 3f / getWidth();
                    placeChildren();
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target = Math.round(mRotation);
                if (mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        target = (float) (velocity < 0 ? Math.ceil(mRotation) : Math.floor(mRotation));
                    }
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mDragging = false;
                animateRotationTo(target);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void trackVelocity(MotionEvent ev, boolean restart) {
        if (restart && mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }
}

/*
 * Stand-in for the TapBarMenu library (com.michaldrabik:tapbarmenu, not served): a horizontal bar
 * that, closed, shows only a round menu button (three lines drawn on a pill) and hides its child
 * items; open() fades the items in across the bar, close() fades them out and hides them again.
 */
package com.michaldrabik.tapbarmenulib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class TapBarMenu extends LinearLayout {

    private static final long ANIMATION_DURATION = 300;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private boolean mOpened;

    public TapBarMenu(Context context) {
        this(context, null);
    }

    public TapBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mBarPaint.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        mIconPaint.setColor(Color.WHITE);
        mIconPaint.setStrokeCap(Paint.Cap.ROUND);
        mIconPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts closed: only the menu button shows.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** Shows the items, fading them in. */
    public void open() {
        mOpened = true;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.animate().cancel();
            child.setAlpha(0f);
            child.setVisibility(VISIBLE);
            child.animate().alpha(1f).setDuration(ANIMATION_DURATION).setListener(null);
        }
        invalidate();
    }

    /** Fades the items out, hides them and shows the menu button again. */
    public void close() {
        mOpened = false;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.animate().cancel();
            child.animate().alpha(0f).setDuration(ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!mOpened) {
                                child.setVisibility(GONE);
                            }
                        }
                    });
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Closed, the items are gone and the bar is its round menu button, as wide as the bar is high.
        int size = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getMeasuredHeight();
        if (!mOpened && getMeasuredWidth() < size) {
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getBackground() == null) {
            // The bar itself: a pill over the whole view.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            mBarRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(mBarRect, radius, radius, mBarPaint);
        }
        if (!mOpened) {
            // The menu button: three short lines in the middle.
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float half = Math.min(getWidth(), getHeight()) / 6f;
            float gap = half * 0.6f;
            for (int i = -1; i <= 1; i++) {
                canvas.drawLine(cx - half, cy + i * gap, cx + half, cy + i * gap, mIconPaint);
            }
        }
    }
}

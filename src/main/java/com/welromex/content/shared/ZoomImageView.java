package com.welromex.content.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.welromex.content.gallery.ImageModel;
import com.welromex.damode.R;

/**
 * ImageView for full-screen pictures. The picture is fitted in the view and can be zoomed with
 * two fingers or a double tap (up to MAX_ZOOM) and moved while zoomed; while zoomed the view keeps
 * the gesture from its parent (a pager) until the picture's edge is reached.
 * <p>
 * setScale(true) makes the picture fill the whole view instead (cropped, no gestures), for
 * backgrounds. With setImageModel, the picture that gets loaded into the view is kept in the model
 * for the next time it is shown, and the progress bar beside the view (id progressBar) is hidden.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private boolean mFill = false;
    private ImageModel mImageModel;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private float mZoom = 1f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mZoom > 1f) {
                    mZoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mZoom > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * True: the picture fills the view, cropped, and cannot be zoomed. False (the default): the
     * picture is fitted in the view and can be zoomed.
     */
    public void setScale(boolean scale) {
        mFill = scale;
        resetZoom();
    }

    public void setImageModel(ImageModel imageModel) {
        mImageModel = imageModel;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mZoomMatrix == null) {
            // Called by ImageView's constructor, before this view's own fields are set.
            return;
        }
        mZoom = 1f;
        mZoomMatrix.reset();
        updateBaseMatrix();
        if (mImageModel != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                mImageModel.setPicture(bitmap);
                hideProgressBar();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mZoomMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFill || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // Zoomed in, the gesture stays here unless the picture's edge is already at the view's
            // edge in the direction being dragged.
            parent.requestDisallowInterceptTouchEvent(mZoom > 1f && !isAtHorizontalEdge());
        }
        return true;
    }

    /**
     * Hides the progress bar of this picture's page: the one in the nearest enclosing layout that
     * has one, so the bar of another page of a pager is left alone.
     */
    private void hideProgressBar() {
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View progressBar = ((View) parent).findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            parent = parent.getParent();
        }
    }

    private void resetZoom() {
        mZoom = 1f;
        mZoomMatrix.reset();
        updateBaseMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        factor = newZoom / mZoom;
        mZoom = newZoom;
        mZoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * The matrix that fits (or, with setScale(true), crops) the picture in the view, centred.
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scaleX = viewWidth / width;
        float scaleY = viewHeight / height;
        float scale = mFill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        mBaseMatrix.reset();
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate(getPaddingLeft() + (viewWidth - width * scale) / 2f,
                getPaddingTop() + (viewHeight - height * scale) / 2f);
        applyMatrix();
    }

    /**
     * Combines the fitted and zoom matrices, keeping the zoomed picture over the view: no empty
     * border on a side where the picture is larger than the view, centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float dx = 0;
        float dy = 0;
        if (mRect.width() <= viewWidth) {
            dx = (viewWidth - mRect.width()) / 2f - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < viewWidth) {
            dx = viewWidth - mRect.right;
        }
        if (mRect.height() <= viewHeight) {
            dy = (viewHeight - mRect.height()) / 2f - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < viewHeight) {
            dy = viewHeight - mRect.bottom;
        }
        if (dx != 0 || dy != 0) {
            mZoomMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mDrawMatrix);
    }

    private boolean isAtHorizontalEdge() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        return mRect.left >= -1f || mRect.right <= getWidth() + 1f;
    }
}

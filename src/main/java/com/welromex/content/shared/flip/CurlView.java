package com.welromex.content.shared.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A book of pages turned with a finger. Dragging from the right half curls the current page away
 * to show the next one; dragging from the left half brings the previous page back. The page folds
 * along the line halfway between where the drag started and where the finger is, and its turned
 * part shows the page's back. On release the page completes the turn when it is past the middle,
 * otherwise it falls back.
 * <p>
 * Pages come from a PageProvider, asked for a page's pictures at the page's size when the page is
 * first needed. In SHOW_TWO_PAGES mode the pages are turned in the right half and the previous page
 * lies open in the left half.
 */
public class CurlView extends View {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    private static final int CURL_NONE = 0;
    private static final int CURL_NEXT = 1;
    private static final int CURL_PREVIOUS = 2;

    private static final long ANIMATION_DURATION = 300;

    /**
     * Supplies the pages: their number, and the pictures of a page at a given size.
     */
    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    /**
     * Told when the view's size changes, e.g. to choose the view mode.
     */
    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private PageProvider mPageProvider;
    private SizeChangedObserver mSizeChangedObserver;
    private int mCurrentIndex = 0;
    private boolean mAllowLastPageCurl = true;
    private int mViewMode = SHOW_ONE_PAGE;

    private final RectF mPageRect = new RectF();
    private final RectF mLeftPageRect = new RectF();
    private final SparseArray<CurlPage> mPages = new SparseArray<>();

    private int mCurlState = CURL_NONE;
    private final PointF mAnchor = new PointF();
    private final PointF mPointer = new PointF();
    private final PointF mDragStart = new PointF();
    private final PointF mPointerStart = new PointF();
    private ValueAnimator mAnimator;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint mBlankPaint = new Paint();
    private final Paint mBackTintPaint = new Paint();
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mReflection = new Matrix();
    private final Path mPath = new Path();

    public CurlView(Context context) {
        super(context);
        init();
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBlankPaint.setColor(Color.WHITE);
        // The back of a page is its picture seen through the paper: mirrored and faded.
        mBackTintPaint.setColor(Color.argb(150, 255, 255, 255));
        mEdgePaint.setColor(Color.argb(90, 0, 0, 0));
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(2f);
    }

    /**
     * Resumes after the screen was paused: the pages' pictures are asked for again.
     */
    public void onResume() {
        clearPages();
        invalidate();
    }

    /**
     * Sets where pages come from; null shows no page.
     */
    public void setPageProvider(PageProvider pageProvider) {
        mPageProvider = pageProvider;
        cancelCurl();
        clearPages();
        setCurrentIndex(mCurrentIndex);
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
    }

    /**
     * Shows the page at index, kept within the pages the provider has.
     */
    public void setCurrentIndex(int index) {
        int max = maxIndex();
        mCurrentIndex = Math.max(0, max < 0 ? index : Math.min(index, max));
        cancelCurl();
        clearPages();
        invalidate();
    }

    /**
     * Whether the last page can be turned too, leaving no page showing.
     */
    public void setAllowLastPageCurl(boolean allowLastPageCurl) {
        mAllowLastPageCurl = allowLastPageCurl;
        setCurrentIndex(mCurrentIndex);
    }

    /**
     * SHOW_ONE_PAGE or SHOW_TWO_PAGES.
     */
    public void setViewMode(int viewMode) {
        if (viewMode != SHOW_ONE_PAGE && viewMode != SHOW_TWO_PAGES) {
            throw new IllegalArgumentException("Unknown view mode: " + viewMode);
        }
        if (viewMode != mViewMode) {
            mViewMode = viewMode;
            updatePageRect(getWidth(), getHeight());
            cancelCurl();
            clearPages();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePageRect(w, h);
        cancelCurl();
        clearPages();
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onSizeChanged(w, h);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelCurl();
        super.onDetachedFromWindow();
    }

    private void updatePageRect(int w, int h) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        if (mViewMode == SHOW_TWO_PAGES) {
            float middle = (left + right) / 2f;
            mLeftPageRect.set(left, top, middle, bottom);
            mPageRect.set(middle, top, right, bottom);
        } else {
            mLeftPageRect.setEmpty();
            mPageRect.set(left, top, right, bottom);
        }
    }

    private int pageCount() {
        return mPageProvider == null ? 0 : mPageProvider.getPageCount();
    }

    /**
     * The highest index that can be shown, or -1 without pages.
     */
    private int maxIndex() {
        int count = pageCount();
        if (count == 0) {
            return -1;
        }
        return mAllowLastPageCurl ? count : count - 1;
    }

    private void clearPages() {
        mPages.clear();
    }

    /**
     * The page at index with its pictures, asked of the provider the first time, or null when
     * there is no such page.
     */
    private CurlPage getPage(int index) {
        if (mPageProvider == null || index < 0 || index >= pageCount()
                || mPageRect.width() < 1 || mPageRect.height() < 1) {
            return null;
        }
        CurlPage page = mPages.get(index);
        if (page == null) {
            // Only the pages around the current one are kept.
            List<Integer> stale = new ArrayList<>();
            for (int i = 0; i < mPages.size(); i++) {
                if (Math.abs(mPages.keyAt(i) - mCurrentIndex) > 2) {
                    stale.add(mPages.keyAt(i));
                }
            }
            for (Integer key : stale) {
                mPages.remove(key);
            }
            page = new CurlPage();
            mPageProvider.updatePage(page, (int) mPageRect.width(), (int) mPageRect.height(), index);
            mPages.put(index, page);
        }
        return page;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageProvider == null || mPageRect.isEmpty()) {
            return;
        }
        if (mViewMode == SHOW_TWO_PAGES) {
            int leftIndex = mCurlState == CURL_PREVIOUS ? mCurrentIndex - 2 : mCurrentIndex - 1;
            CurlPage leftPage = getPage(leftIndex);
            if (leftPage != null) {
                drawTexture(canvas, leftPage.getTexture(CurlPage.SIDE_FRONT), mLeftPageRect);
            }
        }

        CurlPage under;
        CurlPage curling;
        switch (mCurlState) {
            case CURL_NEXT:
                under = getPage(mCurrentIndex + 1);
                curling = getPage(mCurrentIndex);
                break;
            case CURL_PREVIOUS:
                under = getPage(mCurrentIndex);
                curling = getPage(mCurrentIndex - 1);
                break;
            default:
                under = getPage(mCurrentIndex);
                curling = null;
                break;
        }
        if (under != null) {
            drawTexture(canvas, under.getTexture(CurlPage.SIDE_FRONT), mPageRect);
        }
        if (curling != null) {
            drawCurl(canvas, curling);
        }
    }

    private void drawTexture(Canvas canvas, Bitmap bitmap, RectF rect) {
        if (bitmap == null || bitmap.isRecycled()) {
            canvas.drawRect(rect, mBlankPaint);
        } else {
            canvas.drawBitmap(bitmap, null, rect, mBitmapPaint);
        }
    }

    /**
     * Draws the page being turned: the part still lying flat, then the turned part, which is the
     * rest of the page mirrored over the fold line.
     */
    private void drawCurl(Canvas canvas, CurlPage page) {
        float nx = mAnchor.x - mPointer.x;
        float ny = mAnchor.y - mPointer.y;
        float length = (float) Math.hypot(nx, ny);
        if (length < 0.5f) {
            drawTexture(canvas, page.getTexture(CurlPage.SIDE_FRONT), mPageRect);
            return;
        }
        float mx = (mAnchor.x + mPointer.x) / 2f;
        float my = (mAnchor.y + mPointer.y) / 2f;

        // Flat part: the points of the page on the pointer's side of the fold line.
        List<PointF> flat = clipPage(mx, my, nx, ny, false);
        if (flat.size() >= 3) {
            canvas.save();
            canvas.clipPath(toPath(flat, null));
            drawTexture(canvas, page.getTexture(CurlPage.SIDE_FRONT), mPageRect);
            canvas.restore();
        }

        // Turned part: the points on the anchor's side, mirrored over the fold line.
        List<PointF> lifted = clipPage(mx, my, nx, ny, true);
        if (lifted.size() >= 3) {
            float dx = -ny / length;
            float dy = nx / length;
            float a = dx * dx - dy * dy;
            float b = 2 * dx * dy;
            mReflection.setValues(new float[]{
                    a, b, mx - (a * mx + b * my),
                    b, -a, my - (b * mx - a * my),
                    0, 0, 1});
            Path flap = toPath(lifted, mReflection);
            canvas.save();
            canvas.clipPath(flap);
            canvas.concat(mReflection);
            Bitmap back = page.getTexture(CurlPage.SIDE_BACK);
            drawTexture(canvas, back != null ? back : page.getTexture(CurlPage.SIDE_FRONT), mPageRect);
            canvas.drawRect(mPageRect, mBackTintPaint);
            canvas.restore();
            canvas.drawPath(flap, mEdgePaint);
        }
    }

    /**
     * The page rectangle cut by the line through (mx, my) with normal (nx, ny): the part where
     * (p - m)·n is positive when anchorSide, else the rest.
     */
    private List<PointF> clipPage(float mx, float my, float nx, float ny, boolean anchorSide) {
        PointF[] corners = new PointF[]{
                new PointF(mPageRect.left, mPageRect.top),
                new PointF(mPageRect.right, mPageRect.top),
                new PointF(mPageRect.right, mPageRect.bottom),
                new PointF(mPageRect.left, mPageRect.bottom)};
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < corners.length; i++) {
            PointF current = corners[i];
            PointF next = corners[(i + 1) % corners.length];
            float dc = side(current, mx, my, nx, ny, anchorSide);
            float dn = side(next, mx, my, nx, ny, anchorSide);
            if (dc >= 0) {
                result.add(current);
            }
            if ((dc >= 0) != (dn >= 0)) {
                float t = dc / (dc - dn);
                result.add(new PointF(current.x + (next.x - current.x) * t, current.y + (next.y - current.y) * t));
            }
        }
        return result;
    }

    private float side(PointF p, float mx, float my, float nx, float ny, boolean anchorSide) {
        float d = (p.x - mx) * nx + (p.y - my) * ny;
        return anchorSide ? d : -d;
    }

    private Path toPath(List<PointF> points, Matrix matrix) {
        mPath.reset();
        float[] xy = new float[2];
        for (int i = 0; i < points.size(); i++) {
            xy[0] = points.get(i).x;
            xy[1] = points.get(i).y;
            if (matrix != null) {
                matrix.mapPoints(xy);
            }
            if (i == 0) {
                mPath.moveTo(xy[0], xy[1]);
            } else {
                mPath.lineTo(xy[0], xy[1]);
            }
        }
        mPath.close();
        return new Path(mPath);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageProvider == null || mPageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = Math.max(mPageRect.top, Math.min(mPageRect.bottom, event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null && mAnimator.isRunning()) {
                    return false;
                }
                return startCurl(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mCurlState != CURL_NONE) {
                    movePointer(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurlState != CURL_NONE) {
                    finishCurl();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startCurl(float x, float y) {
        int count = pageCount();
        mDragStart.set(x, y);
        mAnchor.set(mPageRect.right, y);
        if (x >= mPageRect.centerX()) {
            boolean canTurn = mCurrentIndex < count - 1 || (mAllowLastPageCurl && mCurrentIndex == count - 1);
            if (!canTurn) {
                return false;
            }
            mCurlState = CURL_NEXT;
            mPointerStart.set(mPageRect.right, y);
        } else {
            if (mCurrentIndex <= 0 || mCurrentIndex - 1 >= count) {
                return false;
            }
            mCurlState = CURL_PREVIOUS;
            // The previous page starts fully turned, lying mirrored beyond the left edge.
            mPointerStart.set(mPageRect.left - mPageRect.width(), y);
        }
        mPointer.set(mPointerStart);
        keepGestureFromParent();
        invalidate();
        return true;
    }

    private void keepGestureFromParent() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * The fold follows the finger: turning forward the page's edge moves with it, turning back the
     * fold line does.
     */
    private void movePointer(float x, float y) {
        float dx = x - mDragStart.x;
        float dy = y - mDragStart.y;
        if (mCurlState == CURL_PREVIOUS) {
            dx *= 2;
        }
        float px = Math.min(mAnchor.x, mPointerStart.x + dx);
        mPointer.set(px, mPointerStart.y + dy);
    }

    private void finishCurl() {
        float fold = (mAnchor.x + mPointer.x) / 2f;
        final boolean complete;
        final PointF target;
        if (mCurlState == CURL_NEXT) {
            complete = fold < mPageRect.centerX();
            target = complete ? new PointF(mPageRect.left - mPageRect.width(), mAnchor.y) : new PointF(mAnchor.x, mAnchor.y);
        } else {
            complete = fold > mPageRect.left + mPageRect.width() / 4f;
            target = complete ? new PointF(mAnchor.x, mAnchor.y) : new PointF(mPageRect.left - mPageRect.width(), mAnchor.y);
        }
        final PointF from = new PointF(mPointer.x, mPointer.y);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                mPointer.set(from.x + (target.x - from.x) * f, from.y + (target.y - from.y) * f);
                invalidate();
            }
        });
        final int state = mCurlState;
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (mCancelled) {
                    return;
                }
                if (complete) {
                    mCurrentIndex += state == CURL_NEXT ? 1 : -1;
                }
                mCurlState = CURL_NONE;
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void cancelCurl() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mCurlState = CURL_NONE;
    }
}

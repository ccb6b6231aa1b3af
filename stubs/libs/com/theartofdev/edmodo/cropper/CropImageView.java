/*
 * Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo:android-image-cropper, not
 * served): the view of CropImageActivity: the picture fitted in the view, the crop frame (the
 * largest centred frame of the asked aspect ratio, or the whole picture) drawn over it with the
 * outside darkened and, with Guidelines.ON, lines at the thirds. Dragging moves the frame.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Guidelines {
        OFF, ON
    }

    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Guidelines mGuidelines = Guidelines.OFF;
    /** The crop frame in picture pixels. */
    private final RectF mCropRect = new RectF();
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mGuidelinePaint.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
        mGuidelinePaint.setStrokeWidth(density);
    }

    /** Shows the picture with the largest centred frame of aspectX:aspectY (whole picture if 0). */
    void setImage(Bitmap bitmap, int aspectX, int aspectY, Guidelines guidelines) {
        mBitmap = bitmap;
        mGuidelines = guidelines;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / (float) aspectY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (bitmap.getWidth() - width) / 2f;
        float top = (bitmap.getHeight() - height) / 2f;
        mCropRect.set(left, top, left + width, top + height);
        setImageBitmap(bitmap);
    }

    /** The crop frame in picture pixels. */
    Rect getCropRect() {
        Rect rect = new Rect();
        mCropRect.round(rect);
        rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF frame = new RectF(mCropRect);
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(image);
        matrix.mapRect(frame);

        canvas.drawRect(image.left, image.top, image.right, frame.top, mShadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, mShadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, mShadePaint);
        if (mGuidelines == Guidelines.ON) {
            for (int i = 1; i <= 2; i++) {
                float x = frame.left + frame.width() * i / 3f;
                float y = frame.top + frame.height() * i / 3f;
                canvas.drawLine(x, frame.top, x, frame.bottom, mGuidelinePaint);
                canvas.drawLine(frame.left, y, frame.right, y, mGuidelinePaint);
            }
        }
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float scale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
                float dx = (event.getX() - mLastX) / scale;
                float dy = (event.getY() - mLastY) / scale;
                dx = Math.max(-mCropRect.left, Math.min(mBitmap.getWidth() - mCropRect.right, dx));
                dy = Math.max(-mCropRect.top, Math.min(mBitmap.getHeight() - mCropRect.bottom, dy));
                mCropRect.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Stand-in for the ShowHidePasswordEditText library (com.scottyab:showhidepasswordedittext, not
 * served): a password EditText with an eye drawn at its end; tapping the eye shows or hides the
 * typed password, keeping the cursor where it was.
 */
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private boolean mPasswordVisible;
    private final EyeDrawable mEyeDrawable;

    public ShowHidePasswordEditText(Context context) {
        this(context, null);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mEyeDrawable = new EyeDrawable(getCurrentHintTextColor());
        mEyeDrawable.setBounds(0, 0, size, size);
        setCompoundDrawablePadding(size / 3);
        applyVisibility();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int eyeLeft = getWidth() - getPaddingRight() - mEyeDrawable.getBounds().width();
            if (event.getX() >= eyeLeft) {
                mPasswordVisible = !mPasswordVisible;
                applyVisibility();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void applyVisibility() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // The platform switches password fields to monospace; keep the typeface the layout gave.
        Typeface typeface = getTypeface();
        setInputType(InputType.TYPE_CLASS_TEXT | (mPasswordVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        setTypeface(typeface);
        mEyeDrawable.setCrossed(!mPasswordVisible);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], mEyeDrawable, drawables[3]);
        if (start >= 0 && end >= 0 && end <= length()) {
            setSelection(start, end);
        }
    }

    /** An eye outline with its pupil, struck through while the password is hidden. */
    private static class EyeDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mCrossed;

        EyeDrawable(int color) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
        }

        void setCrossed(boolean crossed) {
            mCrossed = crossed;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float left = getBounds().left;
            float top = getBounds().top;
            mPaint.setStrokeWidth(w / 12f);
            canvas.drawOval(new RectF(left + w * 0.05f, top + h * 0.25f, left + w * 0.95f, top + h * 0.75f), mPaint);
            canvas.drawCircle(left + w / 2f, top + h / 2f, w * 0.12f, mPaint);
            if (mCrossed) {
                canvas.drawLine(left + w * 0.1f, top + h * 0.9f, left + w * 0.9f, top + h * 0.1f, mPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

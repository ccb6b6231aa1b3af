package com.welromex.content.shared;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView tinted by a ColorStateList: the tint follows the view's state, for example one colour
 * when its tab is selected and another when it is not.
 */
public class TintableImageView extends ImageView {

    private ColorStateList mTint;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorFilter(ColorStateList tint) {
        mTint = tint;
        updateTintColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateTintColor();
    }

    private void updateTintColor() {
        if (mTint != null) {
            int color = mTint.getColorForState(getDrawableState(), mTint.getDefaultColor());
            setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}

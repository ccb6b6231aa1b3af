/*
 * Stand-in for the ACProgress library (cc.cloudist.acp:library, not served): ACProgressFlower is a
 * small modal Dialog showing a spinning platform ProgressBar and a line of text on a rounded box.
 * Builder: themeColor tints the spinner and the text, fadeColor fills the box, textSize is in
 * pixels, direction ACProgressConstant.DIRECT_CLOCKWISE spins clockwise (any other value mirrors it).
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = builder.mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(builder.mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.mFadeColor);
        background.setCornerRadius(12 * density);
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(builder.mContext);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.mThemeColor));
        if (builder.mDirection != ACProgressConstant.DIRECT_CLOCKWISE) {
            // Mirrored, the platform spinner turns the other way.
            progressBar.setScaleX(-1f);
        }
        int spinnerSize = (int) (48 * density);
        box.addView(progressBar, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));

        if (!TextUtils.isEmpty(builder.mText)) {
            TextView textView = new TextView(builder.mContext);
            textView.setText(builder.mText);
            textView.setTextColor(builder.mThemeColor);
            textView.setGravity(Gravity.CENTER);
            if (builder.mTextSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.mTextSize);
            }
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = (int) (12 * density);
            box.addView(textView, textParams);
        }

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mDirection = ACProgressConstant.DIRECT_CLOCKWISE;
        private int mThemeColor = Color.WHITE;
        private int mFadeColor = Color.DKGRAY;
        private String mText;
        private int mTextSize;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder direction(int direction) {
            mDirection = direction;
            return this;
        }

        public Builder themeColor(int color) {
            mThemeColor = color;
            return this;
        }

        public Builder fadeColor(int color) {
            mFadeColor = color;
            return this;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        /** Text size in pixels. */
        public Builder textSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}

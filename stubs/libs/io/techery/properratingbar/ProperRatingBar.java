/*
 * Stand-in for the ProperRatingBar library (io.techery:properratingbar, not served): a horizontal
 * row of five star ticks; the first "rating" ticks are lit, the others dimmed.
 */
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {

    private static final int TICK_COUNT = 5;
    private static final String TICK = "\u2605";
    private static final int COLOR_LIT = 0xFFFFC107;
    private static final int COLOR_DIMMED = Color.LTGRAY;

    private int mRating;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < TICK_COUNT; i++) {
            TextView tick = new TextView(context);
            tick.setText(TICK);
            tick.setTextSize(18);
            addView(tick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        updateTicks();
    }

    /** Lights the first {@code rating} ticks; values are kept within 0..5. */
    public void setRating(int rating) {
        mRating = Math.max(0, Math.min(TICK_COUNT, rating));
        updateTicks();
    }

    public int getRating() {
        return mRating;
    }

    private void updateTicks() {
        for (int i = 0; i < TICK_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mRating ? COLOR_LIT : COLOR_DIMMED);
        }
    }
}
